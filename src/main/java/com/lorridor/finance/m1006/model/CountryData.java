package com.lorridor.finance.m1006.model;

/**
 * One country's latest macro indicators, each with the time it was published.
 */
public class CountryData {
    public String name;
    public String gdpTime;
    public String gdpValue;
    public String cpiTime;
    public String cpiValue;
    public String ppiTime;
    public String ppiValue;
    public String unemploymentTime;
    public String unemploymentValue;
    public String industryTime;
    public String industryValue;
    public String retailTime;
    public String retailValue;
    public String tradeTime;
    public String tradeValue;
}
