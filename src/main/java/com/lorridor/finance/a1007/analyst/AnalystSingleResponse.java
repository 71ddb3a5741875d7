package com.lorridor.finance.a1007.analyst;

import java.util.List;

/**
 * A page of one analyst's answers: {code, msg, data:[AnalystQaItem]}; code "0" means success.
 */
public class AnalystSingleResponse {
    private String code;
    private String msg;
    private List<AnalystQaItem> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AnalystQaItem> getData() {
        return data;
    }
}
