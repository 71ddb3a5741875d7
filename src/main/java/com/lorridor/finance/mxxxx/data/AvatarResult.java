package com.lorridor.finance.mxxxx.data;

/**
 * Result of an avatar upload (net.upload.ImageUploader, mode 0, message 960): "SUCCESS" or the
 * failure text, and the uploaded image's address.
 */
public class AvatarResult {
    private final String result;
    private final String url;

    public AvatarResult(String result, String url) {
        this.result = result;
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }
}
