package com.lorridor.finance.m2001.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.m2001.data.M2001Data;
import com.lorridor.finance.m2001.data.TempMap;
import com.lorridor.finance.market.data.ServerConfig;

import java.lang.reflect.Type;

/**
 * The K-line game server. All calls block, so run them off the main thread. The player is the
 * "tlogin_config" account (username, name). Built during the activity's field initialisation, so
 * the constructor only keeps the reference.
 */
public class GameApiClient {
    final Context context;
    final Gson gson = new Gson();
    final NetworkUtils http = new NetworkUtils();

    public GameApiClient(Context context) {
        this.context = context;
    }

    private Uri.Builder url(String path) {
        SharedPreferences prefs = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        return Uri.parse(ServerConfig.getServer() + path).buildUpon()
                .appendQueryParameter("user", prefs.getString("username", ""))
                .appendQueryParameter("name", prefs.getString("name", ""));
    }

    private <T> T get(Uri.Builder url, Type type) {
        String body = http.get(url.build().toString());
        return body == null || body.isEmpty() ? null : gson.<T>fromJson(body, type);
    }

    /** One random chart with its bars. */
    public M2001Data fetchSingleRandom() {
        return get(url("/kgame/random"), M2001Data.class);
    }

    /** leader_board: the ten best players. */
    public TempMap fetchTop10() {
        return get(url("/kgame/top10"), new FirstTempMapType(this).getType());
    }

    /** user_info and user_level of the player. */
    public TempMap fetchUserInfo() {
        return get(url("/kgame/user"), new SecondTempMapType(this).getType());
    }

    /** play_record: the player's latest rounds. */
    public TempMap fetchPlayRecords() {
        return get(url("/kgame/records"), new ThirdTempMapType(this).getType());
    }

    /** Stores a finished round; the reply's personalComment speaks of it. */
    public TempMap submitResult(String code, String klineType, String percent, int level) {
        return get(url("/kgame/result").appendQueryParameter("code", code)
                .appendQueryParameter("klineType", klineType).appendQueryParameter("percent", percent)
                .appendQueryParameter("level", String.valueOf(level)), new FourthTempMapType(this).getType());
    }
}
