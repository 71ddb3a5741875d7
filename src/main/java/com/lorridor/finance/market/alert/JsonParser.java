package com.lorridor.finance.market.alert;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorridor.finance.core.tools.HashUtil;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.market.data.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the quote server's JSON arrays: quotes (list.php, custom.php) become PriceData, bars
 * (kline.php, time.php: objects with "timeLong") become KData. A String argument is either the
 * JSON text itself or a URL, which is fetched here (so call it off the main thread). Failures give
 * an empty list, never null.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    /** Bars or quotes, as the reply holds (a raw List: callers take it as List<KData> or List<PriceData>). */
    @SuppressWarnings("rawtypes")
    public List parse(String urlOrJson) {
        ArrayList<Object> out = new ArrayList<Object>();
        try {
            String text = urlOrJson.trim();
            if (!text.startsWith("[") && !text.startsWith("{")) {
                text = get(text);
            }
            JsonElement root = new com.google.gson.JsonParser().parse(text);
            JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            if (root.isJsonObject()) {
                array.add(root);
            }
            for (JsonElement e : array) {
                boolean bar = e.getAsJsonObject().has("timeLong");
                out.add(GSON.fromJson(e, bar ? KData.class : PriceData.class));
            }
        } catch (Exception e) {
            out.clear();
        }
        return out;
    }

    /** The quotes of one exchange (list.php). */
    @SuppressWarnings("unchecked")
    public List<PriceData> parseList(String url) {
        return parse(url);
    }

    /** The watch-list quotes in the order asked (custom.php). */
    @SuppressWarnings("unchecked")
    public List<PriceData> parseCustom(String url) {
        return parse(url);
    }

    /** The signed custom.php address of the given "EX|CODE,EX|CODE" codes. */
    public static String customUrl(Context context, String codes) {
        String time = SignUtil.getTime(context);
        return ServerConfig.getBaseUrl("hq") + "custom.php?excode=custom&code=" + codes.replace("|", "%7C")
                + "&time=" + time + "&token=" + ServerConfig.getAuthToken("hq") + "&key="
                + HashUtil.hash("custom" + SignUtil.sign(time) + ServerConfig.getAuthToken("hq") + ServerConfig.getKey("hq"));
    }

    static String get(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8").trim();
        } finally {
            conn.disconnect();
        }
    }
}
