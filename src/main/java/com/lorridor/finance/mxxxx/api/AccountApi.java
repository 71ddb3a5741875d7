package com.lorridor.finance.mxxxx.api;

import com.google.gson.Gson;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.market.data.ServerConfig;
import com.lorridor.finance.mxxxx.data.ApiResult;

import java.net.URLEncoder;

/**
 * The account server's calls. Each one is a blocking form POST to
 * {@code ServerConfig.getServer() + "/account/..."}, so callers run it off the main thread
 * (the account screens call it from doInBackground). A reply that cannot be had gives an empty
 * ApiResult (no code, no message), which the screens show as a network error.
 */
public class AccountApi {

    public ApiResult login(String phone, String pwd, String ip) {
        return call("/account/login", "phone", phone, "password", pwd, "ip", ip);
    }

    public ApiResult loginByName(String name, String phone, String ip) {
        return call("/account/visitor", "name", name, "phone", phone, "ip", ip);
    }

    public ApiResult register(String username, String phone, String pwd, String ip, String code) {
        return call("/account/register", "username", username, "phone", phone, "password", pwd, "ip", ip, "code", code);
    }

    /** SMS code for registering; sign = SignUtil.sign(context). */
    public ApiResult sendSmsCode(String phone, String sign) {
        return call("/account/sms", "phone", phone, "purpose", "register", "sign", sign);
    }

    /** SMS code for recovering the password of an existing account. */
    public ApiResult sendSmsCodeSigned(String phone, String deviceToken) {
        return call("/account/sms", "phone", phone, "purpose", "reset", "device_token", deviceToken);
    }

    public ApiResult resetPassword(String phone, String code, String deviceToken) {
        return call("/account/reset", "phone", phone, "code", code, "device_token", deviceToken);
    }

    public ApiResult updateUserName(String token, String userId, String newName, String deviceToken) {
        return call("/account/rename", "token", token, "user_id", userId, "name", newName, "device_token", deviceToken);
    }

    public ApiResult changePassword(String token, String userId, String newPwd, String deviceToken) {
        return call("/account/password", "token", token, "user_id", userId, "password", newPwd, "device_token", deviceToken);
    }

    public String logout(String userId, String token, String deviceToken) {
        return post("/account/logout", "user_id", userId, "token", token, "device_token", deviceToken);
    }

    private ApiResult call(String path, String... pairs) {
        String body = post(path, pairs);
        try {
            ApiResult result = body == null ? null : new Gson().fromJson(body, ApiResult.class);
            return result != null ? result : new ApiResult();
        } catch (RuntimeException e) {
            return new ApiResult();
        }
    }

    /**
     * POSTs name/value pairs as a form to the stand-in server's path; returns the body, or null
     * when the server cannot be reached or answers with an error status.
     */
    public static String post(String path, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
            return NetworkUtils.post(ServerConfig.getServer() + path, form.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
