/*
 * Stand-in for the Weibo share SDK (the app is not on this host), under the names the app calls.
 * It keeps what the app sends so a run can see it.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in for SendMultiMessageToWeiboRequest. */
public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
