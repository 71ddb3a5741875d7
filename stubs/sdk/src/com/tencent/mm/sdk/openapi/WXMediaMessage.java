/*
 * Stand-in for the WeChat SDK (the app is not on this host), under the obfuscated names the app
 * calls. It builds nothing itself: it keeps what the app sends so a run can see it.
 */
package com.tencent.mm.sdk.openapi;

/** Stand-in for WXMediaMessage. */
public class WXMediaMessage {
    /** The content object of a message: text, image or web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        this.mediaObject = object;
    }
}
