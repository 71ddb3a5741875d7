package com.lorridor.finance.m2005.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorridor.finance.m2005.model.OrderRequest;
import com.lorridor.finance.mxxxx.api.AccountApi;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Talks to the order server of the up/down game for the logged-in account (user_id and token from
 * "tlogin_config"): places orders, loads the balance and pages of orders. The load calls block
 * and return the raw JSON reply, or "error" when there is none; the parse calls read it:
 * {"code":0,"msg":"...","balance":"9975","orderId":"...","orderTime":"...","orders":[...]}.
 * Expiry slots lie on the quarter hours more than 5 minutes ahead.
 */
public class OrderPresenter {
    /** Slot spacing and the least time to expiry, in seconds. */
    private static final long SLOT = 15 * 60;
    private static final long LEAD = 5 * 60;
    private static final int SLOTS = 16;

    private final SharedPreferences prefs;

    public OrderPresenter(Context context) {
        prefs = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    }

    /** The first quarter hour more than 5 minutes after now (unix seconds). */
    public long getStartTime(String now) {
        long t = Long.parseLong(now) + LEAD;
        return (t / SLOT + 1) * SLOT;
    }

    /** The last of the offered slots, 16 in all. */
    public long getEndTime(String now) {
        return getStartTime(now) + (SLOTS - 1) * SLOT;
    }

    public String formatTime(String unixSecs, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(unixSecs) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /** Name shown in the personal centre: the nickname, else the login phone. */
    public String getUsername() {
        String name = prefs.getString("name", "");
        return TextUtils.isEmpty(name) ? prefs.getString("username", "") : name;
    }

    /** Sends the order; on success the order takes the server's id and order time. */
    public String placeOrder(OrderRequest order) {
        String reply = request("/m2005/order", "code", order.getCode(), "direction", String.valueOf(order.getDirection()),
                "expiryTime", order.getExpiryTime(), "amount", order.getAmount(), "openPrice", order.getOrderPrice());
        if (getResultCode(reply) == 0) {
            try {
                JSONObject o = new JSONObject(reply);
                order.setOrderId(o.optString("orderId"));
                order.setOrderTime(o.optString("orderTime"));
            } catch (Exception e) {
            }
        }
        return reply;
    }

    public String loadBalance() {
        return request("/m2005/balance");
    }

    /** mode 0 = open orders, 1 = closed ones; page from 0, 30 orders a page. */
    public String loadOrders(int mode, int page) {
        return request("/m2005/orders", "mode", String.valueOf(mode), "page", String.valueOf(page));
    }

    public int parseResultCode(String json) {
        return getResultCode(json);
    }

    /** The reply's code (0 = done), or -1 when there is no readable reply. */
    public int getResultCode(String json) {
        try {
            return new JSONObject(json).getInt("code");
        } catch (Exception e) {
            return -1;
        }
    }

    public String parseBalance(String json) {
        try {
            return new JSONObject(json).getString("balance");
        } catch (Exception e) {
            return null;
        }
    }

    public String parseMessage(String json) {
        return getErrorMessage(json);
    }

    public String getErrorMessage(String json) {
        try {
            return new JSONObject(json).optString("msg");
        } catch (Exception e) {
            return "网络连接异常";
        }
    }

    public List<OrderRequest> parseOrders(String json) {
        try {
            String list = new JSONObject(json).getJSONArray("orders").toString();
            return new Gson().fromJson(list, new TypeToken<ArrayList<OrderRequest>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    private String request(String path, String... pairs) {
        String[] all = new String[pairs.length + 4];
        all[0] = "user_id";
        all[1] = prefs.getString("user_id", "");
        all[2] = "token";
        all[3] = prefs.getString("token", "");
        System.arraycopy(pairs, 0, all, 4, pairs.length);
        String reply = AccountApi.post(path, all);
        return reply == null ? "error" : reply;
    }
}
