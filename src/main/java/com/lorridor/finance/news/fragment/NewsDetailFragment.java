/*
 * Shows one news article in a WebView. onCreateView reads the arguments, picks the page URL by
 * column and reports the share link to the host through ResultListener, so onAttach must already
 * have run with a host that implements it. It then configures the WebView with the detail client
 * classes and posts LoadUrlRunnable to load the page. Links passed to handleAppScheme either open
 * sharing (action 1) or open a linked article in a new detail activity that replaces this one
 * (action 2).
 */
package com.lorridor.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorridor.finance.R;
import com.lorridor.finance.m1010.listener.ResultListener;
import com.lorridor.finance.m1010.helper.NewsUrls;
import com.lorridor.finance.m1010.data.NewsModel;
import com.lorridor.finance.m1010.data.NewsResponse.News;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.news.ui.NewsDetailViewFA;
import com.lorridor.finance.share.ShareDialog;

import java.net.URLDecoder;
import java.util.ArrayList;

public class NewsDetailFragment extends Fragment {
    private String newsId;
    private String newsColumn;
    private String newsTitle;
    private String comeFrom;
    private String oidValue;
    private String pid;
    private ResultListener shareUrlListener;
    private NewsModel newsModel;
    private NewsUrls urlHelper;

    /**
     * Package-private so LoadUrlRunnable, DetailWebChromeClient and the other helpers in this
     * package can reach the view, url and progress bar.
     */
    WebView webView;
    String url;
    final Context context = getActivity();
    /**
     * Indexed by the saved text size preference, from 0 (smallest) to 4 (largest).
     */
    private WebSettings.TextSize[] textSizes = new WebSettings.TextSize[]{WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST};
    ProgressBar progressBar;
    /**
     * Filled by handleAppScheme from an action 2 link; each keeps its value from an earlier link
     * when a new link lacks that key.
     */
    String oid;
    String linkNewsId;
    String linkTitle;
    String linkPicture;
    String linkPublish;

    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    public void onStop() {
        super.onStop();
        // Script is turned off while stopped; onResume turns it back on.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    /**
     * The host activity must implement ResultListener; otherwise attaching fails at once with a
     * ClassCastException that names the activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.shareUrlListener = (ResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ResultListener");
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        urlHelper = new NewsUrls(getActivity());
        View view = inflater.inflate(R.layout.m1010_newsdetailview_viewpager, container, false);
        progressBar = view.findViewById(R.id.pb);
        // Arguments must be set: news_id, news_column and oid choose the URL, and pid is used only
        // for the magazine column.
        newsId = getArguments().getString("news_id");
        newsColumn = getArguments().getString("news_column");
        newsTitle = getArguments().getString("news_title");
        comeFrom = getArguments().getString("come4");
        oidValue = getArguments().getString("oid");
        pid = getArguments().getString("pid");
        // The column picks the URL builder: column_hq_news_yb uses getWenUrl(oid, id), and any
        // other or null column falls through to getNewsUrl. equals is called on the constant, so a
        // null column does not throw.
        if ("column_hq_news_yb".equals(this.newsColumn))
            url = urlHelper.getWenUrl(oidValue, newsId);
        else if ("column_hq_news".equals(this.newsColumn))
            url = urlHelper.getExchangeUrl(oidValue, newsId);
        else if ("news_column_magzine".equals(this.newsColumn))
            url = urlHelper.getPaperUrl(oidValue, pid, newsId);
        else if ("NEWS_TOU_TIAO".equals(this.newsColumn))
            url = urlHelper.getTopNewsUrl(oidValue, newsId);
        else
            url = urlHelper.getNewsUrl(oidValue, newsId);
        shareUrlListener.onResult(url + "&share=android");
        newsModel = new NewsModel();
        newsModel.setNews_id(newsId);
        newsModel.setNews_title(newsTitle);
        newsModel.setNews_time(getArguments().getString("news_time"));
        newsModel.setNews_image(getArguments().getString("news_image"));
        webView = view.findViewById(R.id.webview);
        this.applyTextSize(UserPrefs.getTextSize(getActivity()));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new DetailWebViewClient(this));
        this.webView.setWebChromeClient(new DetailWebChromeClient(this));
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUserAgentString("appcomdemofinanceandroid_" + this.webView.getSettings().getUserAgentString());
        this.webView.setDownloadListener(new DetailDownloadListener(this));
        // Loading is posted rather than called directly, so it runs only after this method has
        // returned the view.
        this.webView.post(new LoadUrlRunnable(this));
        return view;
    }

    /**
     * A negative index means there is no size to set, and the reload re-renders any loaded page at
     * the new size; an index above 4 throws ArrayIndexOutOfBoundsException.
     */
    private void applyTextSize(int sizeIndex) {
        if ((sizeIndex > -1) && (this.webView != null)) {
            this.webView.getSettings().setTextSize(this.textSizes[sizeIndex]);
            this.webView.reload();
        }
    }

    /**
     * Strips the scheme prefix and reads the first remaining character as the action; for payload
     * 13 the action is 1 and the share channel is the last character, 3. Any other action does
     * nothing.
     */
    public void handleAppScheme(WebView view, String schemeUrl) {
        String payload = schemeUrl.replace("app.com.demofinance.finance.receive://htmdata.demofinance.example?action=", "");
        String[] array = null;
        String substring = payload.substring(0, 1);
        if (substring.equals("1")) {
            share(payload.substring(payload.length() - 1, payload.length()), url);
        } else if (substring.equals("2")) {
            // Each part is matched by the first key its text contains, in the order oid, nid,
            // title, picture, publish. Payload 2&nid=5&title=a%20b gives parts 2 (skipped), nid=5
            // and title=a%20b, which set linkNewsId to 5 and, after decoding, the title to a b.
            array = payload.split("&");
            for (int i = 0; i < array.length; i++) {
                if (array[i].contains("oid=")) {
                    oid = array[i].replace("oid=", "");
                } else if (array[i].contains("nid=")) {
                    linkNewsId = array[i].replace("nid=", "");
                } else if (array[i].contains("title=")) {
                    linkTitle = array[i].replace("title=", "");
                } else if (array[i].contains("picture=")) {
                    linkPicture = array[i].replace("picture=", "");
                } else if (array[i].contains("publish=")) {
                    linkPublish = array[i].replace("publish=", "");
                } else {
                    continue;
                }
            }
            News news = new News();
            news.setOid(oid);
            news.setNewsID(linkNewsId);
            news.setNewsColumn("NEWS_TUI_JIAN");
            String title = linkTitle;
            try {
                // If decoding fails, the raw title is kept.
                title = URLDecoder.decode(title, "UTF-8");
            } catch (Exception e) {
            }
            news.setNewsTitle(title);
            news.setNewsTime(linkPublish);
            news.setFirstColImage(linkPicture);
            openRecommendedNews(news);
        }
    }

    /**
     * Builds a ShareDialog titled from newsModel for the given URL with &share=android appended,
     * sets no summary or image, and shares through the named channel.
     */
    public void share(String channel, String targetUrl) {
        ShareDialog shareDialog = new ShareDialog(getActivity(), 10003, newsModel.getNews_title());
        shareDialog.setTargetUrl(targetUrl + "&share=android");
        shareDialog.setSummary(null);
        shareDialog.setImageUrl(null);
        shareDialog.shareByChannel(channel);
    }

    /**
     * Starts a new detail activity with a one-item list built from the linked news, positioned at
     * 0, then finishes the current activity so the link replaces this article instead of stacking
     * on it.
     */
    public void openRecommendedNews(News news) {
        ArrayList<String> newsData_ids = new ArrayList<String>();
        ArrayList<String> newsData_titles = new ArrayList<String>();
        ArrayList<String> newsData_times = new ArrayList<String>();
        ArrayList<String> newsData_images = new ArrayList<String>();
        ArrayList<String> newsData_columns = new ArrayList<String>();
        newsData_ids.add(news.getNewsID());
        newsData_titles.add(news.getNewsTitle());
        newsData_times.add(news.getNewsTime());
        newsData_images.add(news.getFirstColImage());
        newsData_columns.add(news.getNewsColumn());
        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle args = new Bundle();
        args.putStringArrayList("newsData_ids", newsData_ids);
        args.putStringArrayList("newsData_titles", newsData_titles);
        args.putStringArrayList("newsData_times", newsData_times);
        args.putStringArrayList("newsData_images", newsData_images);
        args.putStringArrayList("newsData_columns", newsData_columns);
        args.putString("news_column", news.getNewsColumn());
        args.putString("oid", news.getOid());
        args.putString("news_position", "0");
        intent.putExtras(args);
        startActivity(intent);
        getActivity().finish();
    }
}
