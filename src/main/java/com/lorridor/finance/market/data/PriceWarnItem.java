package com.lorridor.finance.market.data;

/**
 * The alert thresholds the server keeps for one instrument: "0" means that alert is off.
 */
public class PriceWarnItem {

    public String code;
    public String name;
    public String type;
    public String up;
    public String down;
    public String rate;
}
