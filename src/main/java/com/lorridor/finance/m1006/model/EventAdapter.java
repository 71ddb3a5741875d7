package com.lorridor.finance.m1006.model;

import com.lorridor.finance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a country (Chinese name, English name or code, as the calendar, bank and country lists give
 * it) to a flag key, and the flag key to its drawable.
 */
public class EventAdapter {
    private static final String[][] COUNTRIES = {
            {"us", "美国", "US", "USA", "United States"}, {"eu", "欧元区", "EU", "EUR", "Euro Zone"},
            {"gb", "英国", "GB", "UK", "United Kingdom"}, {"jp", "日本", "JP", "JPN", "Japan"},
            {"cn", "中国", "CN", "CHN", "China"}, {"de", "德国", "DE", "GER", "Germany"},
            {"fr", "法国", "FR", "FRA", "France"}, {"it", "意大利", "IT", "ITA", "Italy"},
            {"ca", "加拿大", "CA", "CAN", "Canada"}, {"au", "澳大利亚", "AU", "AUS", "Australia"},
            {"nz", "新西兰", "NZ", "NZL", "New Zealand"}, {"ch", "瑞士", "CH", "SUI", "Switzerland"},
            {"hk", "香港", "HK", "HKG", "Hong Kong"}};
    private static final int[] FLAGS = {R.drawable.flag_us, R.drawable.flag_eu, R.drawable.flag_gb,
            R.drawable.flag_jp, R.drawable.flag_cn, R.drawable.flag_de, R.drawable.flag_fr, R.drawable.flag_it,
            R.drawable.flag_ca, R.drawable.flag_au, R.drawable.flag_nz, R.drawable.flag_ch, R.drawable.flag_hk};

    private final Map<String, String> countryKeys = new HashMap<String, String>();
    private final Map<String, Integer> flagIds = new HashMap<String, Integer>();

    public EventAdapter() {
        for (int i = 0; i < COUNTRIES.length; i++) {
            for (String name : COUNTRIES[i]) {
                countryKeys.put(name, COUNTRIES[i][0]);
            }
            flagIds.put(COUNTRIES[i][0], FLAGS[i]);
        }
    }

    public Map<String, String> getCountryKeys() {
        return countryKeys;
    }

    /** The same map as {@link #getCountryKeys()}, under the name the calendar rows use. */
    public Map<String, String> getCountryIds() {
        return countryKeys;
    }

    public Map<String, Integer> getFlagIds() {
        return flagIds;
    }
}
