/*
 * Shows gold prices for one brand chosen by the caller. onCreate reads selectedid and selectedname
 * from the intent extras, titles the screen with the name, looks up the list and progress bar,
 * then starts a PriceTask for this activity. The views, inflater, priceList, tools and selection
 * are package-private, within reach of PriceTask in the same package.
 */
package com.lorridor.finance.a1003.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.a1003.model.GoldPrice;

import java.util.List;

public class GoldPriceA extends BaseCompatActivity{

    LayoutInflater inflater;
    ListView listView;
    String selectedId;
    String selectedName;
    private TextView titleView;
    List<GoldPrice> priceList;
    ProgressBar progressBar;
    FinanceUtils tools;

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(GoldPriceA.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(GoldPriceA.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A window feature must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.a1003_goldprice_a);
        initViews();
        initTitle();
        initProgressBar();
        loadPrices("");
    }
    private void initViews(){
        // The intent must carry extras or the next line throws; missing keys just leave selectedId
        // or selectedName null.
        Bundle bundle=getIntent().getExtras();
        selectedId=bundle.getString("selectedid");
        selectedName=bundle.getString("selectedname");
        listView = findViewById(R.id.listview);
        inflater=getLayoutInflater();
        tools=new FinanceUtils();
    }
    private void initTitle(){
        titleView=findViewById(R.id.title);
        titleView.setText(selectedName);
    }
    private void loadPrices(String date) {
        PriceTask goldPriceTask=new PriceTask(this);
        // From API 11, execute runs tasks one at a time on a shared serial executor, so the thread
        // pool lets this load run beside other tasks; on older versions, execute already uses a
        // pool.
        if(Build.VERSION.SDK_INT>=11){
            goldPriceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{date, null, null});
        }else{
            goldPriceTask.execute(new String[]{date, null, null});
        }
    }
    private void initProgressBar(){
        progressBar = findViewById(R.id.pb);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;
        switch (item.getItemId()) {
            // The action bar's up button closes the screen.
            case android.R.id.home:
                finish();
                r = true;
                break;
            default:
                r = super.onOptionsItemSelected(item);
        }
        return r;
    }
}
