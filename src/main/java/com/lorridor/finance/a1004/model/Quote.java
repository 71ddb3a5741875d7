package com.lorridor.finance.a1004.model;

/**
 * One entry of the user's watch list: name, code, market (exchange key, also called group) and
 * position (also called sort).
 */
public class Quote {

    private String name;
    private String code;
    private String market;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setGroup(String group) {
        this.market = group;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSort(int sort) {
        this.position = sort;
    }
}
