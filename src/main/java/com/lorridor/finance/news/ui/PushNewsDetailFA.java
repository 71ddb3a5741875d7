/*
 * Shows pushed articles in the same layout as the article screen, reading the same parallel lists
 * from the intent, opening at "news_position" and showing the open-web button. Unlike that screen,
 * favourites, the share title and the read mark work on currentNews, a NewsModel built in onCreate
 * from the starting index. The share link is simply the last one reported through onResult. The
 * open-web button, the text-size group and page changes are handled by separate listener classes
 * that receive this activity.
 */
package com.lorridor.finance.news.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.lorridor.finance.R;
import com.lorridor.finance.m1010.dao.NewsDao;
import com.lorridor.finance.m1010.data.NewsModel;
import com.lorridor.finance.m1010.listener.ResultListener;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;
import com.lorridor.finance.share.ShareDialog;
import com.lorridor.finance.core.tools.FinanceUtils;

import java.util.ArrayList;

/**
 * Pushed articles: the same pages as the article screen, with the text-size choice, favourites,
 * sharing and a button that opens the page in the web view.
 */
public class PushNewsDetailFA extends BaseCompatActivity implements ResultListener {
    ArrayList<String> newsIds;
    ArrayList<String> newsTitles;
    ArrayList<String> newsTimes;
    ArrayList<String> newsImages;
    ArrayList<String> newsColumns;
    String comeFrom;
    String oid;
    /**
     * True while the text-size bar is shown; it chooses the fade direction in the text-size menu
     * case.
     */
    boolean barShown;
    /**
     * The article the menu acts on, built once in onCreate from the starting index and read by
     * isCollect and the favourite toggle.
     */
    NewsModel currentNews;
    String pageTitle;
    /**
     * The last link reported by any page; each onResult overwrites it, so it is not kept per
     * article.
     */
    String pageUrl;
    int textSize;
    PushNewsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private View textSizeBar;
    private NewsDao newsDao;
    final Handler handler = new PushNewsDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_newsdetail_a);
        newsIds = getIntent().getStringArrayListExtra("newsData_ids");
        newsTitles = getIntent().getStringArrayListExtra("newsData_titles");
        newsTimes = getIntent().getStringArrayListExtra("newsData_times");
        newsImages = getIntent().getStringArrayListExtra("newsData_images");
        newsColumns = getIntent().getStringArrayListExtra("newsData_columns");
        comeFrom = getIntent().getStringExtra("come4");
        oid = getIntent().getStringExtra("oid");
        newsDao = new NewsDao(this, oid);
        textSizeBar = findViewById(R.id.textsize_bar);
        View openWeb = findViewById(R.id.btn_open_web);
        openWeb.setVisibility(View.VISIBLE);
        openWeb.setOnClickListener(new PushShareClickListener(this));
        RadioGroup sizes = findViewById(R.id.textsize_group);
        int[] ids = {R.id.textsize_smallest, R.id.textsize_smaller, R.id.textsize_normal, R.id.textsize_larger, R.id.textsize_largest};
        textSize = UserPrefs.getTextSize(this);
        // An index outside 0 to 4 falls back to 2, the normal size.
        sizes.check(ids[textSize < 0 || textSize > 4 ? 2 : textSize]);
        sizes.setOnCheckedChangeListener(new PushTextSizeListener(this));
        viewPager = findViewById(R.id.news_viewpager);
        pagerAdapter = new PushNewsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PushPageChangeListener(this));
        String position = getIntent().getStringExtra("news_position");
        // The position extra is a string; without it the first article is used, both for the pager
        // and for currentNews.
        int index = position == null ? 0 : Integer.parseInt(position);
        viewPager.setCurrentItem(index);
        currentNews = new NewsModel();
        currentNews.setOid(oid);
        currentNews.setNews_id(newsIds.get(index));
        currentNews.setNews_title(newsTitles.get(index));
        currentNews.setNews_time(newsTimes.get(index));
        currentNews.setNews_image(newsImages.get(index));
        currentNews.setNews_column(newsColumns.get(index));
        // Copies the title for sharing and refreshes the menu so the favourite label matches
        // currentNews.
        updateCurrentNews();
        // Marks the starting article as read as soon as the screen opens.
        selectNews(currentNews.getNews_id());
    }

    @Override
    public void onResult(String result) {
        pageUrl = result;
    }

    /** The current article's title goes with the web view button. */
    void updateCurrentNews() {
        pageTitle = currentNews.getNews_title();
        supportInvalidateOptionsMenu();
    }

    /** Keeps the shown article as read. */
    void selectNews(String newsId) {
        // Read ids live in one comma-joined string that the magazine screens also use. An id is
        // appended only when containsId does not find it, so "" becomes ",a" and then ",a,b".
        android.content.SharedPreferences prefs = getSharedPreferences("prefs_read_news", MODE_PRIVATE);
        String read = prefs.getString("read_news_id", "");
        if (!FinanceUtils.containsId(read, newsId)) {
            prefs.edit().putString("read_news_id", read + "," + newsId).commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        handler.sendMessage(handler.obtainMessage(935, menu));
        return super.onPrepareOptionsMenu(menu);
    }

    void isCollect(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_collect);
        // The label stays unchanged until currentNews exists.
        if (item != null && currentNews != null) {
            item.setTitle(newsDao.isFavorite(currentNews.getNews_id()) ? "取消收藏" : "收藏");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_collect) {
            if (newsDao.isFavorite(currentNews.getNews_id())) {
                newsDao.remove(currentNews.getNews_id());
            } else {
                // Stored with a null pid, whereas the article screen passes its magazine's pid.
                newsDao.add(currentNews, null);
            }
            // Rebuilds the menu so the label flips between the favourite and un-favourite titles.
            supportInvalidateOptionsMenu();
            return true;
        } else if (id == R.id.action_textsize) {
            if (!barShown) {
                textSizeBar.setVisibility(View.VISIBLE);
            }
            // Alpha runs from 1 to 0 when the bar is shown and from 0 to 1 when it is hidden. The
            // bar is made visible beforehand so the fade-in shows, and PushVisibilityListener
            // receives the end of the fade.
            ObjectAnimator fade = ObjectAnimator.ofFloat(textSizeBar, "alpha", barShown ? 1f : 0f, barShown ? 0f : 1f);
            fade.setDuration(200);
            fade.addListener(new PushVisibilityListener(this, textSizeBar));
            fade.start();
            return true;
        } else if (id == R.id.action_share) {
            // Shares pageTitle with pageUrl, which stays null until a page has reported its link.
            ShareDialog share = new ShareDialog(this, ShareDialog.SHARE_MODE_TEXT_URL, pageTitle);
            share.setTargetUrl(pageUrl);
            share.showDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
