package com.lorridor.finance.common.model;

/**
 * An uploaded share image: the page the share points to and the image's address on the server.
 */
public class NewsItem {
    private final String targetUrl;
    private final String imageUrl;

    public NewsItem(String targetUrl, String imageUrl) {
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
