/*
 * Shows a swipeable set of articles passed in by the launching intent as parallel lists of ids,
 * titles, times, images and columns, opening at the "news_position" page. NewsDetailPagerAdapter
 * builds the pages, and each page reports its share link through onResult. The links are kept by
 * article id so onPageSelected can pick the shown page's link. Favourites go through a NewsDao
 * bound to the intent's oid, and the menu is invalidated after every page change or favourite
 * toggle so onPrepareOptionsMenu hands the fresh menu to the handler. The text-size radio group
 * saves an index from 0 to 4 in UserPrefs and asks the pager adapter to refresh.
 */
package com.lorridor.finance.news.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Article screen: swipes between the articles of the list it was opened from (NewsDetailFragment
 * pages); its menu adds to or removes from favourites, shows the text-size bar and shares the
 * shown article (its title and share link).
 */
public class NewsDetailViewFA extends BaseCompatActivity implements ResultListener {
    /**
     * Parallel lists from the intent: index i of each describes the same article, and i is also
     * that article's ViewPager position.
     */
    ArrayList<String> newsIds;
    ArrayList<String> newsTitles;
    ArrayList<String> newsTimes;
    ArrayList<String> newsImages;
    ArrayList<String> newsColumns;
    String comeFrom;
    String oid;
    String pid;
    /**
     * True while the text-size bar is shown; it picks the fade direction in toggleTextSizeBar.
     */
    boolean barShown;
    /** The current page's share link; each page reports its own (neighbours are built too), kept by article id. */
    String shareUrl;
    /**
     * Filled by onResult under the id taken from each link, so a link reported before its page is
     * selected is still found on selection.
     */
    final HashMap<String, String> shareUrls = new HashMap<String, String>();
    ViewPager viewPager;
    private NewsDetailPagerAdapter pagerAdapter;
    private View textSizeBar;
    private NewsDao newsDao;
    final Handler handler = new NewsDetailMenuHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_newsdetail_a);
        Intent intent = getIntent();
        newsIds = intent.getStringArrayListExtra("newsData_ids");
        newsTitles = intent.getStringArrayListExtra("newsData_titles");
        newsTimes = intent.getStringArrayListExtra("newsData_times");
        newsImages = intent.getStringArrayListExtra("newsData_images");
        newsColumns = intent.getStringArrayListExtra("newsData_columns");
        comeFrom = intent.getStringExtra("come4");
        oid = intent.getStringExtra("oid");
        pid = intent.getStringExtra("pid");
        newsDao = new NewsDao(this, oid);
        textSizeBar = findViewById(R.id.textsize_bar);
        RadioGroup sizes = findViewById(R.id.textsize_group);
        int[] ids = {R.id.textsize_smallest, R.id.textsize_smaller, R.id.textsize_normal, R.id.textsize_larger, R.id.textsize_largest};
        int size = UserPrefs.getTextSize(this);
        // A stored size outside 0 to 4 falls back to index 2, the normal size; for example a
        // stored 7 checks textsize_normal.
        sizes.check(ids[size < 0 || size > 4 ? 2 : size]);
        sizes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int[] ids = {R.id.textsize_smallest, R.id.textsize_smaller, R.id.textsize_normal, R.id.textsize_larger, R.id.textsize_largest};
                // Maps the checked button back to its index, so textsize_larger saves 3, then asks
                // the adapter to refresh the pages.
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == checkedId) {
                        UserPrefs.saveTextSize(NewsDetailViewFA.this, i);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        viewPager = findViewById(R.id.news_viewpager);
        pagerAdapter = new NewsDetailPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Null until the selected page has reported its link; onResult fills it in once
                // the link arrives.
                shareUrl = shareUrls.get(newsIds.get(position));
                supportInvalidateOptionsMenu();
            }
        });
        String position = intent.getStringExtra("news_position");
        // The position extra is a string; without it the first page is shown.
        viewPager.setCurrentItem(position == null ? 0 : Integer.parseInt(position));
    }

    @Override
    public void onResult(String result) {
        // The article id is the link's "id" query parameter, so a link ending "?id=42" is kept
        // under "42".
        shareUrls.put(Uri.parse(result).getQueryParameter("id"), result);
        // Re-read from the map because the result may belong to a neighbouring page rather than
        // the shown one.
        shareUrl = shareUrls.get(newsIds.get(viewPager.getCurrentItem()));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        handler.sendMessage(handler.obtainMessage(935, menu));
        return super.onPrepareOptionsMenu(menu);
    }

    /** Shows whether the current article is a favourite. */
    void isCollect(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_collect);
        // Skips the label when there is no menu item or no article to look up.
        if (item != null && newsIds != null && newsIds.size() > 0) {
            item.setTitle(newsDao.isFavorite(newsIds.get(viewPager.getCurrentItem())) ? "取消收藏" : "收藏");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_collect) {
            // A new favourite is rebuilt from the parallel lists at the current position and
            // stored with this screen's pid.
            int i = viewPager.getCurrentItem();
            if (newsDao.isFavorite(newsIds.get(i))) {
                newsDao.remove(newsIds.get(i));
                showToast("已取消收藏");
            } else {
                NewsModel news = new NewsModel();
                news.setNews_id(newsIds.get(i));
                news.setNews_title(newsTitles.get(i));
                news.setNews_time(newsTimes.get(i));
                news.setNews_image(newsImages.get(i));
                news.setNews_column(newsColumns.get(i));
                news.setOid(oid);
                newsDao.add(news, pid);
                showToast("收藏成功");
            }
            supportInvalidateOptionsMenu();
            return true;
        } else if (id == R.id.action_textsize) {
            toggleTextSizeBar();
            return true;
        } else if (id == R.id.action_share) {
            // The share text is the shown article's title; the link may still be null if that page
            // has not reported it yet.
            ShareDialog share = new ShareDialog(this, ShareDialog.SHARE_MODE_TEXT_URL, newsTitles.get(viewPager.getCurrentItem()));
            share.setTargetUrl(shareUrl);
            share.showDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Fades the text-size bar in or out; NewsDetailVisibilityListener flips barShown at the end. */
    void toggleTextSizeBar() {
        if (!barShown) {
            textSizeBar.setVisibility(View.VISIBLE);
        }
        // Alpha runs from 1 to 0 when the bar is shown and from 0 to 1 when it is hidden; the bar
        // is made visible first so the fade-in can be seen.
        ObjectAnimator fade = ObjectAnimator.ofFloat(textSizeBar, "alpha", barShown ? 1f : 0f, barShown ? 0f : 1f);
        fade.setDuration(200);
        fade.addListener(new NewsDetailVisibilityListener(this, textSizeBar));
        fade.start();
    }
}
