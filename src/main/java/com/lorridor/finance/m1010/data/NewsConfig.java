package com.lorridor.finance.m1010.data;

/**
 * One news column: its display name and the type the news API takes.
 */
public class NewsConfig {
    private String news_name;
    private String news_type;
    private boolean checked;

    public NewsConfig(String news_name, String news_type) {
        this.news_name = news_name;
        this.news_type = news_type;
    }

    public String getNews_name() {
        return news_name;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
