/*
 * Lists all experts: onCreate attaches an adapter and a click listener, then sends one signed list
 * request. The reply goes to AnalystListCallback. The adapter, listener and callback each receive
 * this activity.
 */
package com.lorridor.finance.analyst.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a1007.analyst.AnalystListResponse;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;

import java.util.List;

/**
 * All experts; a tap opens one.
 */
public class A1007AnalystListA extends BaseCompatActivity {
    List<AnalystListResponse.Expert> experts;
    LayoutInflater inflater;
    AnalystListAdapter adapter;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1007_analyst_list_a);
        inflater = LayoutInflater.from(this);
        ListView list = findViewById(R.id.listview_analyst);
        adapter = new AnalystListAdapter(this);
        list.setAdapter(adapter);
        // The listener receives the activity, so it can reach its package-private fields.
        list.setOnItemClickListener(new AnalystListClickListener(this));
        String token = SignUtil.getToken(this);
        // The signature covers the token alone, which is fetched just before.
        ApiClient.getService().listAnalysts("YOUR_APP_KEY", token, SignUtil.sign(token), new AnalystListCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
