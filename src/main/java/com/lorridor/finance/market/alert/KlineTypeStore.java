package com.lorridor.finance.market.alert;

/**
 * The market flag ("hq", "flag_yb" or "") of the quote feed about to start: set just before
 * KlineLoader.start(), which reads it to choose the feed's server.
 */
public class KlineTypeStore {

    private static volatile String type = "";

    public static void setType(String flag) {
        type = flag == null ? "" : flag;
    }

    public static void setKlineType(String flag) {
        setType(flag);
    }

    public static void markUsed(String flag) {
        setType(flag);
    }

    public static void register(String flag) {
        setType(flag);
    }

    public static String getType() {
        return type;
    }
}
