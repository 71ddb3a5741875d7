/*
 * Stand-in for the Weibo share SDK (the app is not on this host), under the names the app calls.
 * It keeps what the app sends so a run can see it.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WeiboShareSDK: reports Weibo as present and keeps every request sent. */
public class WeiboShareSDK {
    /** Whether the stand-in reports Weibo as installed (tests may clear it). */
    public static boolean installed = true;
    public static final List<SendMultiMessageToWeiboRequest> sent = new ArrayList<SendMultiMessageToWeiboRequest>();
    public static SendMultiMessageToWeiboRequest lastRequest;
    public static String registeredAppKey;

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                registeredAppKey = appKey;
                return installed;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                if (!installed) {
                    return false;
                }
                lastRequest = request;
                sent.add(request);
                return true;
            }
        };
    }
}
