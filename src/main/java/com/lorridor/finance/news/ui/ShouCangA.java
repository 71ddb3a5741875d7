/*
 * Hosts a FavoriteNewsFragment in fragment_container under the title "我的收藏", handing it an "oid"
 * argument in its Bundle.
 */
package com.lorridor.finance.news.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.news.fragment.FavoriteNewsFragment;

/**
 * My favourite articles (FavoriteNewsFragment over every column), from the account page.
 */
public class ShouCangA extends BaseCompatActivity implements OnLoadDataListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_fragment_host_a);
        ((android.widget.TextView) findViewById(R.id.title)).setText("我的收藏");
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it along with its arguments.
        if (savedInstanceState == null) {
            FavoriteNewsFragment fragment = new FavoriteNewsFragment();
            Bundle args = new Bundle();
            args.putString("oid", "");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Loading calls from the hosted fragment have no visible effect on this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
