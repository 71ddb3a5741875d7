/*
 * Loads the dealer brands from an XML file on the configured server in a background task, parses
 * it with simple-xml and lists the brand names; a tap opens GoldPriceA for the brand at that
 * position. The brand list and the name list are built in the same order, which the click handler
 * relies on.
 */
package com.lorridor.finance.a1003.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a1003.model.GoldShop;
import com.lorridor.finance.a1003.model.GoldShopItem;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.data.ServerConfig;

import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold dealers (brands, simple-xml GoldShop); a tap opens GoldPriceA with the brand's
 * selectedid and selectedname.
 */
public class GoldShopListA extends BaseCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Empty until the load finishes, then replaced by the loaded list; taps index into it by
     * position.
     */
    List<GoldShopItem> brands = new ArrayList<>();
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_goldprice_a);
        ((TextView) findViewById(R.id.title)).setText("金店金价");
        listView = findViewById(R.id.listview);
        progressBar = findViewById(R.id.pb);
        listView.setOnItemClickListener(this);
        // Runs on the thread pool executor so the load does not wait behind other AsyncTasks
        // queued on the serial default.
        new AsyncTask<Void, Void, List<GoldShopItem>>() {
            @Override
            protected List<GoldShopItem> doInBackground(Void... params) {
                try {
                    String xml = new NetworkUtils().get(ServerConfig.getServer() + "/gold/brands.xml");
                    // Persister maps the XML onto GoldShop; any network or parse error falls to
                    // the catch.
                    return new Persister().read(GoldShop.class, xml).getBrandList();
                } catch (Exception e) {
                    // On failure an empty list is returned, so the spinner still hides and the
                    // list shows no rows.
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(List<GoldShopItem> result) {
                // onPostExecute runs on the main thread, where the views may be touched.
                showBrands(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void showBrands(List<GoldShopItem> result) {
        progressBar.setVisibility(View.GONE);
        brands = result;
        List<String> names = new ArrayList<>();
        for (GoldShopItem b : brands) {
            names.add(b.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_text2, R.id.text1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoldPriceA.class);
        intent.putExtra("selectedid", brands.get(position).getId());
        intent.putExtra("selectedname", brands.get(position).getName());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
