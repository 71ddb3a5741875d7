package com.lorridor.finance.a0000.network;

import com.lorridor.finance.market.data.AlertNotice;
import com.lorridor.finance.market.data.PriceWarnItem;

import java.util.List;

/**
 * The JSON replies of the REST API behind {@link ApiClient} (read by gson: keys = field names).
 * Every envelope carries "code" ("0" = success) and "msg".
 */
public class RestModel {

    /** {"code":"0","msg":""} */
    public static class CommonResponse {
        public String code;
        public String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** {"code","msg","data":[T...]} */
    public static class RestData<T> extends CommonResponse {
        public List<T> data;
    }

    /** {"code","msg","list":[T...]} */
    public static class RestList<T> extends CommonResponse {
        public List<T> list;
    }

    /** A magazine's articles: {"code","msg","timestamp":server unix seconds,"list":[T...]} */
    public static class RestNews<T> extends CommonResponse {
        public String timestamp;
        public List<T> list;
    }

    /** One magazine article; readState is kept on the device (1 = read). */
    public static class RssNews {
        public String nid;
        public String title;
        public String publish;
        public String picture;
        public int readState;
    }

    /** A trader of the ranking: totalprofit in percent. */
    public static class Ranking {
        public String realname;
        public String totalprofit;
        public String img;
    }

    /** A currency's RMB price: money units of it cost rmb yuan (both may carry commas). */
    public static class RMBprice {
        public String name;
        public String code;
        public String money;
        public String rmb;
        public float rate;
    }

    /** A page of alert notices: {"code","msg","notice":[...]} (30 a page, newest first). */
    public static class WarnNotice extends CommonResponse {
        public List<AlertNotice> notice;
    }

    /** The user's alerts: {"code","msg","warn":[{code,name,type,up,down,rate}]} */
    public static class PriceWarn extends CommonResponse {
        public List<PriceWarnItem> warn;
    }

    /** One instrument's alert: {"code","msg","warn":{code,name,type,up,down,rate}} */
    public static class PriceSingleWarn extends CommonResponse {
        public PriceWarnItem warn;
    }
}
