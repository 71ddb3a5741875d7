/*
 * The Q&A home screen, filled by two independent signed requests sent from onCreate: the expert
 * list for the grid, and page 1 of the questions for the list. Each reply goes to its own
 * callback, which receives this activity. Footer and row clicks go to
 * AnalystQaLoadMoreClickListener. The two buttons open the full expert and question screens.
 */
package com.lorridor.finance.analyst.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a1007.analyst.AnalystListResponse;
import com.lorridor.finance.a1007.analyst.AnalystQaItem;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyst Q&A home: up to five experts (a tap opens one) and the latest questions with answers,
 * loaded more by page from the footer; buttons open all experts and all questions.
 */
public class A1007Analyst_QA_A extends BaseCompatActivity implements View.OnClickListener {
    List<AnalystListResponse.Expert> experts;
    LayoutInflater inflater;
    Bundle bundle;
    AnalystPicAdapter gridAdapter;
    List<AnalystQaItem> qaItems = new ArrayList<AnalystQaItem>();
    List<AnalystQaItem> moreQaItems;
    /**
     * The first page loaded is "1".
     */
    int pageNo = 1;
    AnalystQaListAdapter qaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1007_analyst_qa_a);
        inflater = LayoutInflater.from(this);
        GridView grid = findViewById(R.id.gv_analyst);
        gridAdapter = new AnalystPicAdapter(this);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AnalystQaClickListener(this));
        findViewById(R.id.btn_all_experts).setOnClickListener(this);
        findViewById(R.id.btn_all_qa).setOnClickListener(this);
        ListView list = findViewById(R.id.listview_qa);
        View footer = inflater.inflate(R.layout.a0000_list_footer, null, false);
        // The footer spinner starts hidden, unlike on the single-expert screen.
        footer.findViewById(R.id.newsmore_pb).setVisibility(View.GONE);
        list.addFooterView(footer);
        qaAdapter = new AnalystQaListAdapter(this);
        list.setAdapter(qaAdapter);
        // This listener handles every row click, including the footer.
        list.setOnItemClickListener(new AnalystQaLoadMoreClickListener(this));
        String token = SignUtil.getToken(this);
        // Both requests go out together, and their replies can arrive in either order.
        ApiClient.getService().listAnalysts("YOUR_APP_KEY", token, SignUtil.sign(token), new AnalystQaCallback(this));
        loadQa(String.valueOf(pageNo));
    }

    void loadQa(String page) {
        String token = SignUtil.getToken(this);
        // The signature covers page + token. For example, page "1" with token "abc" signs "1abc".
        ApiClient.getService().getAnalyst_QA("YOUR_APP_KEY", page, token, SignUtil.sign(page + token), new AnalystQaPageCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        if (v.getId() == R.id.btn_all_experts) {
            startActivity(new Intent(this, A1007AnalystListA.class));
        } else if (v.getId() == R.id.btn_all_qa) {
            startActivity(new Intent(this, A1007Analyst_QA_List_A.class));
        }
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
