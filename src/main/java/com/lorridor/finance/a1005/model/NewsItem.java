package com.lorridor.finance.a1005.model;

/**
 * One home news row or banner item. Type "0" with a url is a web link; advertKey is the analytics
 * event sent when such a link is opened.
 */
public class NewsItem {
    public String id;
    public String type;
    public String title;
    public String imageUrl;
    public String url;
    public String source;
    public String rawTime;
    public String displayTime;
    public String advertKey;
}
