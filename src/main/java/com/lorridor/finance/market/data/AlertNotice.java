package com.lorridor.finance.market.data;

/**
 * One alert notice as the server lists it (timestamp "yyyy-MM-dd HH:mm:ss").
 */
public class AlertNotice {

    public String id;
    public String content;
    public String timestamp;
    public String excode_name;
    public String code_name;
}
