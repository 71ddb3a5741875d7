package com.lorridor.finance.m1010.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorridor.finance.a1007.transform.CircleCropTransformation;
import com.lorridor.finance.market.data.ServerConfig;

/**
 * Article page addresses by kind of news, and image loading into list rows.
 */
public class NewsUrls {

    public NewsUrls(Context context) {
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(imageUrl(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Loads an image, cropped to a circle when {@code round} is true.
     */
    public static void loadTransformedImage(Context context, String url, ImageView imageView, int placeholder, boolean round) {
        if (round) {
            Glide.with(context).load(imageUrl(url)).placeholder(placeholder).error(placeholder)
                    .transform(new CircleCropTransformation(context)).into(imageView);
        } else {
            loadImage(context, url, imageView, placeholder);
        }
    }

    static String imageUrl(String url) {
        return url != null && url.startsWith("http") ? ServerConfig.rebase(url) : url;
    }

    private static String page(String type, String oid, String id) {
        return ServerConfig.getServer() + "/news/page.php?type=" + type + "&oid=" + oid + "&id=" + id;
    }

    /** A category (quote board) article. */
    public String getWenUrl(String oid, String id) {
        return page("wen", oid, id);
    }

    /** An exchange's news or notice for one quote. */
    public String getExchangeUrl(String oid, String id) {
        return page("hq", oid, id);
    }

    /** A magazine article. */
    public String getPaperUrl(String oid, String pid, String id) {
        return page("paper", oid, id) + "&pid=" + pid;
    }

    /** A home headline. */
    public String getTopNewsUrl(String oid, String id) {
        return page("top", oid, id);
    }

    /** A column article. */
    public String getNewsUrl(String oid, String id) {
        return page("news", oid, id);
    }
}
