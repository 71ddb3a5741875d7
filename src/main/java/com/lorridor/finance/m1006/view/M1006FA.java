/*
 * Hosts a four-tab ViewPager and turns fragment callbacks into work for its helper classes.
 * onSelect posts message 896 so M1006MessageHandler writes the chosen date onto the search button.
 * onSelectWithExtra stores the share url and title, then starts a ScreenshotTask that saves a
 * screenshot, writes its path, url and saved flag back into this activity and uploads it with this
 * activity's handler. The helpers read and write the package-private fields directly, and the
 * static searchButton is shared with them.
 */
package com.lorridor.finance.m1006.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.main.ui.MainA;
import com.lorridor.finance.m1006.fragment.ActionCallback;
import com.lorridor.finance.m1010.view.SlidingTabLayout2;

public class M1006FA extends BaseCompatActivity implements ActionCallback {
    /**
     * Its length sets the page count; TabPagerAdapter.getItem maps every index from 3 upward to
     * M1006CountryF.
     */
    String[] tabTitles = {"财经日历","央行动态","美国数据","各国数据"};
    /**
     * Static so the helpers reach it as M1006FA.searchButton; onDestroy clears it only while it
     * still belongs to this instance.
     */
    static Button searchButton;
    TextView titleView;
    ViewPager viewPager;
    SlidingTabLayout2 tabLayout;
    TabPagerAdapter pagerAdapter;
    String shareUrl;
    String screenshotPath;
    String shareTitle;
    boolean screenshotSaved;
    private String defaultText = "";
    private String[] weekDayNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
    final Handler handler = new M1006MessageHandler(this);
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1006_calendar_fa);
        titleView = findViewById(R.id.title);
        // Assigned before setupViews so the adapter and the page listener find it set.
        searchButton = findViewById(R.id.searchbtn);
        setupViews();
        Navigator.bindAdButtonById(getContext(), "CALENDAR");
    }
    private void postMessage(int what,String text){
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = text;
        handler.sendMessage(msg);
    }



    private void setupViews(){
        viewPager = findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout2)findViewById(R.id.sliding_tabs);
        pagerAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ZoomPageTransformer(this));
        // Half the screen width in pixels, e.g. 540 on a 1080-pixel-wide display.
        tabLayout.setTitleOffset(getScreenWidth()/2);
        tabLayout.setViewPager(viewPager);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.m1010_column_bg);
        tabLayout.setSelectedDrawable(bitmap);
        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setCurrentItem(0);
    }
    private int getScreenWidth(){
        return this.getWindowManager().getDefaultDisplay().getWidth();
    }
    @Override
    public void onSelect(String date) {
        // The handler splits this text on "-" and shows parts 1 and 2, so it needs at least three
        // parts.
        postMessage(896,date);
    }
    @Override
    public void onSelectWithExtra(String url, String title) {
        this.shareUrl = url;
        this.shareTitle = title;
        // From API 11 plain execute runs tasks one at a time on a shared serial executor; the
        // thread pool lets this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ScreenshotTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } else {
            new ScreenshotTask(this).execute(new String[]{url});
        }
    }
    @Override
    public void onBackPressed() {
        MainA.showHomeTab();
    }
    @Override
    protected void onDestroy() {
        // Drops queued messages so none reach the handler after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (searchButton != null && searchButton.getContext() == this) {
            searchButton = null;
        }
        super.onDestroy();
    }
}
