/*
 * Stand-in for the Weibo share SDK (the app is not on this host), under the names the app calls.
 * It keeps what the app sends so a run can see it.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for ImageObject: keeps the image as JPEG bytes. */
public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = toBytes(bitmap);
    }
}
