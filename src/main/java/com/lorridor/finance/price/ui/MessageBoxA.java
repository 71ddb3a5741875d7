/*
 * Shows the current user's price-alert messages in an expandable list, grouped by day, and lets
 * the user clear them all. loadAlerts sends a signed request with the device id, package name and
 * stored mobile number, and LoadCallback handles the reply. The raw notices in alertPrices are
 * turned by buildGroups into AlertGroup entries in groups, which AlertAdapter reads.
 * Pull-to-refresh and each onResume reload page "0", which first empties both lists; the clear bar
 * opens a confirmation dialog, and deleteAlerts sends the signed removal request.
 */
package com.lorridor.finance.price.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.Navigator;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.main.ui.BaseCompatActivity;
import com.lorridor.finance.market.data.AlertMsg;
import com.lorridor.finance.market.data.AlertNotice;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxA extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Clear-all bar: hidden at the start of every load and shown again by buildGroups only when at
     * least one notice arrived.
     */
    LinearLayout removeBar;
    private LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;
    private ExpandableListView listView;
    View footerView;
    private TextView footerText;
    private ProgressBar progressBar;
    AlertAdapter adapter;
    private Handler handler = new MessageHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
        // Each return to the foreground restarts from page "0", which empties the list before the
        // new data arrives.
        loadAlerts("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; any other item falls through to the
        // superclass result.
        boolean isEvent = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_manage:
                Navigator.startActivity(getContext(), AlertBoxA.class);
                break;
            default:
                isEvent = super.onOptionsItemSelected(item);
                break;
        }
        return isEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // Android rejects it once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_msgbox_lista);
        removeBar = findViewById(R.id.ll_remove);
        TextView titleView = findViewById(R.id.title);
        titleView.setText("预警消息");
        inflater = LayoutInflater.from(this);
        initViews();
        removeBar.setOnClickListener(new ClearClickListener(this));
    }

    /**
     * The dialog's button actions live in ConfirmClearListener and CancelClearListener, each given
     * this activity.
     */
    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示")
                .setMessage("您是否要清空所有预警消息？")
                .setCancelable(true)
                .setPositiveButton("确定", new ConfirmClearListener(this))
                .setNegativeButton("取消", new CancelClearListener(this));
        builder.show();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources()
                .getColor(R.color.primary2), getResources()
                .getColor(R.color.primary2), getResources()
                .getColor(R.color.primary2), getResources()
                .getColor(R.color.primary2));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and both of its children start hidden;
        // showFooterLoading or showLoadError reveals one of them.
        footerView = inflater.inflate(R.layout.a0000_list_footer, null, false);
        footerText = footerView.findViewById(R.id.newsmore);
        progressBar = footerView.findViewById(R.id.newsmore_pb);
        footerText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        listView = findViewById(R.id.newslistview);
        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        listView.addFooterView(footerView);
        adapter = new AlertAdapter(this, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    //通过组信息确定child相对位置
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count++;
            for (int j = 0; j < groups.get(i).list.size(); j++) {
                count++;
            }
        }
        return count;
    }

    //获取数据
    void loadAlerts(String pageIndex) {
        // Hidden during every load; buildGroups shows it again when there are messages.
        removeBar.setVisibility(View.GONE);
        // Page "0" is a fresh load, so the stale data is wiped and the adapter told at once. Any
        // other page keeps the rows and shows the footer spinner. Both lists are null until the
        // first load, hence the checks.
        if (pageIndex.equals("0")) {
            if (alertPrices != null)
                alertPrices.clear();
            if (groups != null)
                groups.clear();
            adapter.notifyDataSetChanged();
        } else {
            showFooterLoading();
        }
        String uuid = SignUtil.getDeviceId(getContext());
        String ver = getPackageName();
        if (ver == null || "".equals(ver)) {
            ver = "com.yuanyouhqb.finance";
        }
        String mobile = UserPrefs.getMobile(getContext());
        // The signed text joins page, package name, platform, mobile and device id with no
        // separators, the same values passed as request parameters.
        String signString = pageIndex + ver + "android" + mobile + uuid;
        String sign = SignUtil.sign(signString);
        // The callback is given pageIndex so it can tell a fresh load from a paging load.
        ApiClient.getInstance().listAlertNotice("YOUR_API_KEY",
                pageIndex, ver, "android", mobile, uuid, sign, new LoadCallback(this, pageIndex));
    }

    private void showFooterLoading() {
        footerText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the pull-to-refresh spinner and swaps the footer spinner for the message text.
     */
    final void showLoadError(String msg) {
        refreshLayout.setRefreshing(false);
        footerText.setText(msg);
        footerText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadAlerts("0");
    }

    /**
     * Raw notices in response order; groups is derived from them and rebuilt wholesale by
     * buildGroups.
     */
    List<AlertNotice> alertPrices;
    List<AlertGroup> groups;

    //创建分组信息
    final synchronized void buildGroups() {
        if (groups == null)
            groups = new ArrayList<>();
        else groups.clear();
        String startday = null;
        AlertGroup g = null;
        for (int i = 0; i < alertPrices.size(); i++) {
            String time = alertPrices.get(i).timestamp;
            String[] times = time.split(" ");
            if (startday == null || !times[0].equals(startday)) {
                g = new AlertGroup(this);
                g.date = times[0];
                startday = times[0];
                g.list = new ArrayList<>();
                groups.add(g);
            }
            if (startday.equals(times[0])) {
                AlertMsg m = new AlertMsg();
                m.setId(alertPrices.get(i).id);
                m.setMsg(alertPrices.get(i).content);
                m.setTime(times[1]);
                m.setTitle(alertPrices.get(i).excode_name + "-" + alertPrices.get(i).code_name);
                g.list.add(m);
            }
        }
        removeBar.setVisibility(alertPrices.isEmpty() ? View.GONE : View.VISIBLE);
        // Updates the adapter and expands the rebuilt groups.
        refreshList();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                // Every group is expanded after the adapter update so all messages are visible
                // without tapping a header.
                listView.expandGroup(i);
            }
        }
    }

    final void deleteAlerts() {
        String uuid = SignUtil.getDeviceId(getContext());
        String ver = getPackageName();
        if (ver == null || "".equals(ver)) {
            ver = "com.yuanyouhqb.finance";
        }
        String mobile = UserPrefs.getMobile(getContext());
        // Same signing scheme as loadAlerts but without a page index, since the removal covers all
        // messages; DeleteCallback receives the result.
        String signString = ver + "android" + mobile + uuid;
        String sign = SignUtil.sign(signString);
        ApiClient.getInstance().removeAlertNotice("YOUR_API_KEY",
                ver, "android", mobile, uuid, sign, new DeleteCallback(this));
    }
}
