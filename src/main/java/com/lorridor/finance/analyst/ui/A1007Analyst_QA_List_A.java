/*
 * Shows a paged list of analyst questions and answers with a tap-to-load footer. initViews builds
 * the list and footer, then loadPage asks for page 1. QaListPageCallback merges each reply into
 * qaList, advances page and refreshes QaListAdapter. QaListLoadMoreClickListener calls loadPage
 * again when the footer row is tapped. The helper classes read and write the package-private
 * fields directly, so qaList, page and the footer views are shared state.
 */
package com.lorridor.finance.analyst.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.a.b;
import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.a1007.analyst.AnalystQaItem;
import com.lorridor.finance.a1007.analyst.AnalystQaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析师问答列表页
 */
public class A1007Analyst_QA_List_A extends BaseCompatActivity {

    private ListView listView;
    /**
     * Next page to request. It starts at 1 and only rises after a reply arrives, so a failed page
     * is asked for again on the next footer tap.
     */
    int page =1;
    List<AnalystQaItem> qaList;
    /**
     * Rows from the latest reply. Page 1 replaces qaList with them and later pages append them.
     */
    List<AnalystQaItem> newQaItems;
    QaListAdapter adapter;
    private AnalystQaResponse qaData;
    LayoutInflater inflater;
    // 底部加载更多
    TextView loadMoreText;
    ProgressBar loadMoreProgress;


    @Override
    public void onResume() {
        super.onResume();
        b.b(this);//友盟
    }
    @Override
    public void onPause() {
        super.onPause();
        b.a(this);//友盟
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or the window feature request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1007_analyst_qa_list_a);
        inflater = LayoutInflater.from(this);
        initViews();
    }

    private void initViews(){
        qaData = new AnalystQaResponse();

        qaList = new ArrayList<AnalystQaItem>();
        newQaItems = new ArrayList<AnalystQaItem>();

        listView = findViewById(R.id.listview_qa_list);

        View footer = inflater.inflate(R.layout.a0000_list_footer, null, false);
        loadMoreText = footer.findViewById(R.id.newsmore);
        loadMoreProgress = footer.findViewById(R.id.newsmore_pb);
        loadMoreProgress.setVisibility(View.GONE);
        // The footer is added before setAdapter because older platform versions reject a footer
        // once an adapter is set.
        listView.addFooterView(footer);

        adapter = new QaListAdapter(this);
        listView.setAdapter(adapter);
        loadPage(String.valueOf(page));
        listView.setOnItemClickListener(new QaListLoadMoreClickListener(this));

    }



    void loadPage(String page){
        // Shows the busy state; QaListPageCallback resets the text and hides the spinner when the
        // request ends.
        loadMoreText.setText("加载中...");
        loadMoreProgress.setVisibility(View.VISIBLE);
        //token方式
        String token = SignUtil.getToken(this);
        // The page number string is concatenated with the token before signing, so the signature
        // covers exactly the page and token sent below.
        String sign = SignUtil.sign(page+token);
        ApiClient.getService().getAnalyst_QA("YOUR_APP_KEY", page, token, sign, new QaListPageCallback(this));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
