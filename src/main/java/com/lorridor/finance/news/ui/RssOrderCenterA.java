/*
 * Hosts NewsFragment in fragment_container under the title "杂志中心", showing the title-bar spinner
 * on showLoading and hiding it on hideLoading.
 */
package com.lorridor.finance.news.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.news.fragment.NewsFragment;

/**
 * The magazine centre: the catalogue with subscribe buttons (NewsFragment).
 */
public class RssOrderCenterA extends BaseCompatActivity implements OnLoadDataListener {
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_fragment_host_a);
        ((android.widget.TextView) findViewById(R.id.title)).setText("杂志中心");
        progress = findViewById(R.id.title_pb);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so a second copy is not stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new NewsFragment()).commit();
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
        // The action-bar home button closes this screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
