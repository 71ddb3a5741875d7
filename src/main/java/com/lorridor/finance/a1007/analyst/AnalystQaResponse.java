package com.lorridor.finance.a1007.analyst;

import java.util.List;

/**
 * A page of questions and answers: {data:[AnalystQaItem]}.
 */
public class AnalystQaResponse {
    private List<AnalystQaItem> data;

    public List<AnalystQaItem> getData() {
        return data;
    }
}
