/*
 * Stand-in for the WeChat SDK (the app is not on this host), under the obfuscated names the app
 * calls. It builds nothing itself: it keeps what the app sends so a run can see it.
 */
package com.tencent.mm.sdk.openapi;

/** Stand-in for WXImageObject. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    public String imageUrl;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
