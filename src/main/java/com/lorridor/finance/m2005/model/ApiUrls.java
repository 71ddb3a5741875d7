package com.lorridor.finance.m2005.model;

import com.lorridor.finance.market.data.ServerConfig;

/**
 * Addresses of the up/down game. quoteUrl follows ServerConfig.getBaseUrl(""): the custom.php
 * quotes of the five symbols (market|code pairs); M2005MainA.fetchQuotes fills PA_TIME and PA_KEY.
 */
public class ApiUrls {
    public static String quoteUrl = "custom.php?excode=custom&code=WGJS|XAU,WGJS|XAG,WH|EURUSD,WH|AUDUSD,WH|USDJPY"
            + "&time=PA_TIME&token=" + ServerConfig.getAuthToken("") + "&key=PA_KEY";
}
