/*
 * Shows a web page in a JavaScript-enabled WebView: the "url" argument if one is given, otherwise
 * the server's market24h page. When the page finishes loading, the activity's refresh GIF is
 * hidden.
 */
package com.lorridor.finance.a1024.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorridor.finance.R;
import com.lorridor.finance.market.data.ServerConfig;

/**
 * The 24-hour market news page, shown in a web view; argument "url" may name another page. The
 * host's spinner is hidden once the page has loaded.
 */
public class NewsFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a1024_news_f, container, false);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Null once the fragment is detached, and the page can finish after that.
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.gifview_refresh).setVisibility(View.GONE);
                }
            }
        });
        // If there are no arguments, or no "url" key, the page falls back to the server default.
        String url = getArguments() == null ? null : getArguments().getString("url");
        webView.loadUrl(url != null ? url : ServerConfig.getServer() + "/m/market24h.html");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the WebView is released while the view tree still exists.
        webView.destroy();
        super.onDestroyView();
    }
}
