/*
 * Loads the fragment's url into its WebView when run; onCreateView posts it to the view, and any
 * exception is only printed.
 */
package com.lorridor.finance.news.fragment;

class LoadUrlRunnable implements Runnable {
    final NewsDetailFragment fragment;

    LoadUrlRunnable(NewsDetailFragment newsDetailFragment) {
        this.fragment = newsDetailFragment;
    }

    @Override
    public void run() {
        try {
            fragment.webView.loadUrl(fragment.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
