/*
 * Shows one expert's profile from the launching intent's extras and loads the expert's answers
 * through the API client, starting at page 1. loadAnalyst puts the footer into its loading state
 * and sends a signed request. The reply goes to QaPageCallback, which receives this activity.
 * Clicks on the list rows, including the footer, go to QaListItemClickListener.
 */
package com.lorridor.finance.analyst.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a1007.analyst.AnalystQaItem;
import com.lorridor.finance.a1007.transform.CircleCropTransformation;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One expert: the profile from the extras and the expert's answered questions, paged from the
 * footer; a failed reply shows its message.
 */
public class A1007AnalystA extends BaseCompatActivity {
    /**
     * Package-private, and the activity is passed as this to the adapter, callback and click
     * listener.
     */
    List<AnalystQaItem> qaItems = new ArrayList<AnalystQaItem>();
    List<AnalystQaItem> moreQaItems;
    /**
     * The first request asks for page "1".
     */
    int pageNo = 1;
    QaItemAdapter adapter;
    LayoutInflater inflater;
    TextView moreText;
    ProgressBar morePb;
    private String analystId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1007_analyst_a);
        inflater = LayoutInflater.from(this);
        Bundle extras = getIntent().getExtras();
        // The extras must be non-null. The analyst id is used in every request and in its
        // signature.
        analystId = extras.getString("analystId");
        ((TextView) findViewById(R.id.analsyt_name)).setText(extras.getString("analystName"));
        ((TextView) findViewById(R.id.analsyt_day_num)).setText("今日回答：" + extras.getString("analystDayCount"));
        ((TextView) findViewById(R.id.analsyt_qa_num)).setText("累计回答：" + extras.getString("analystAllCount"));
        ((TextView) findViewById(R.id.analsyt_descrip)).setText(extras.getString("analystDescrip"));
        // Until the picture loads, the placeholder is shown, and the result is circle-cropped.
        Glide.with(this).load(extras.getString("analystPicture")).placeholder(R.drawable.a1007_answer_picture)
                .transform(new CircleCropTransformation(this)).into((ImageView) findViewById(R.id.analsyt_picture));
        ListView list = findViewById(R.id.listview_answers);
        // The footer doubles as the load-more control; its text and progress bar show the loading
        // state.
        View footer = inflater.inflate(R.layout.a0000_list_footer, null, false);
        moreText = footer.findViewById(R.id.newsmore);
        morePb = footer.findViewById(R.id.newsmore_pb);
        list.addFooterView(footer);
        adapter = new QaItemAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new QaListItemClickListener(this));
        loadAnalyst(String.valueOf(pageNo));
    }

    void loadAnalyst(String page) {
        // Set before each request so the footer shows loading while it waits.
        moreText.setText("加载中...");
        morePb.setVisibility(View.VISIBLE);
        String token = SignUtil.getToken(this);
        ApiClient.getService().getAnalystAnswers("YOUR_APP_KEY", analystId, page, token,
                SignUtil.sign(analystId + page + token), new QaPageCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button just finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
