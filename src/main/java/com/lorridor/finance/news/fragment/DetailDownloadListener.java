/*
 * Turns a download link tapped in the detail fragment's web page into an ACTION_VIEW intent for
 * that URL, so the system picks an app to open it.
 */
package com.lorridor.finance.news.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link in an article to the system.
 */
class DetailDownloadListener implements DownloadListener {
    final NewsDetailFragment fragment;

    DetailDownloadListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the url is used; the agent, disposition, type and length are ignored.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
