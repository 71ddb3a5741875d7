package com.lorridor.finance.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.news.fragment.SlidingTabsBasicFragment;

/**
 * The news screen: the main tab shows category newsFlag ("1"); opened on its own (the home's
 * bulk-commodity button) it shows {@link #category}. The pages and the column editor are
 * SlidingTabsBasicFragment's.
 */
public class M1010_NewsA extends BaseCompatActivity implements OnLoadDataListener, SlidingTabsBasicFragment.TabCallback {
    public static String category = "1";
    public static String newsFlag = "1";
    private TextView titleView;
    private View progress;
    String newsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_news_a);
        titleView = findViewById(R.id.title);
        progress = findViewById(R.id.title_pb);
        SlidingTabsBasicFragment.oid = getParent() == null ? category : newsFlag;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.news_container, new SlidingTabsBasicFragment()).commit();
        }
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setNewsType(String type) {
        newsType = type;
    }

    @Override
    public void onTabBarClick() {
        // the column panel shows itself; the title keeps the current page's name
    }
}
