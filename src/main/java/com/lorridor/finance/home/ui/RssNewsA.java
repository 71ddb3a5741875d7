/*
 * Picks the news fragment from the launch extras. An excode extra selects ColumnNewsFragment;
 * otherwise NewsListFragment is used. The intent's own extras bundle, with a news_column value
 * added, becomes the fragment's arguments. The fragment reports loading through showLoading and
 * hideLoading, which toggle the title progress bar.
 */
package com.lorridor.finance.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.news.fragment.NewsListFragment;
import com.lorridor.finance.news.fragment.ColumnNewsFragment;

/**
 * News of one quote (extras excode, code, nc: ColumnNewsFragment in quote mode) or of one category
 * (extras oid, cid: NewsListFragment, paged by the last id), titled by the extra "name".
 */
public class RssNewsA extends BaseCompatActivity implements OnLoadDataListener {
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_fragment_host_a);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
        progress = findViewById(R.id.title_pb);
        // Only a fresh start adds a fragment; after recreation, the fragment manager restores the
        // one already there, with its arguments.
        if (savedInstanceState == null) {
            // Expects the launching intent to carry extras, since excode is looked up in them
            // straight away.
            Bundle args = getIntent().getExtras();
            Fragment fragment;
            // The news_column value differs by branch: column_hq_news for quote news and
            // column_hq_news_yb for category news.
            if (args.getString("excode") != null) {
                args.putString("news_column", "column_hq_news");
                fragment = new ColumnNewsFragment();
            } else {
                args.putString("news_column", "column_hq_news_yb");
                fragment = new NewsListFragment();
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
