/*
 * Stand-in for the Weibo share SDK (the app is not on this host), under the names the app calls.
 * It keeps what the app sends so a run can see it.
 */
package com.sina.weibo.sdk.api.share;

/** Stand-in for IWeiboShareAPI. */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
