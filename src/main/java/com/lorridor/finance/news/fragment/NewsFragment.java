/*
 * Lists subscribable RSS sources in a swipe-to-refresh ListView and lets the user subscribe to
 * them. loadList requests the list with a signed device id, and ListCallback hands the response to
 * handleList. handleList sets or appends rssList, marks each entry's orderType from the
 * "order_rss_id" preference and refreshes RssListAdapter. A subscribe tap posts message 931 to
 * MessageHandler, which runs orderRss; orderRss stores the "oid|pid" pair, reports it to the
 * server and posts 932 to refresh the states. The host activity, when it implements
 * OnLoadDataListener, shows and hides the loading indicator.
 */
package com.lorridor.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.listener.OnLoadDataListener;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1010.data.RssList;
import com.lorridor.finance.news.ui.RssDetailA;

import java.util.List;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private View rootView;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    List<RssList> rssList;
    RssListAdapter listAdapter;

    private SharedPreferences orderPrefs;


    final Handler handler = new MessageHandler(this);

    private OnLoadDataListener host;

    /**
     * Nothing happens when the pair is already stored, so repeated taps add no duplicates. New
     * pairs go to the front: starting from "", subscribing oid b with pid 2 stores "b|2,", and oid
     * c with pid 3 then gives "c|3,b|2,".
     */
    public void orderRss(RssList rss){
        if(listAdapter!=null && rssList!=null){
            String oid = orderPrefs.getString("order_rss_id", "");
            String same_id = rss.oid + "|" + rss.pid;
            // Each stored pair is matched whole, bounded by the commas that separate the pairs.
            if(!FinanceUtils.containsId(oid, same_id)){ // 订阅
                oid = same_id + "," + oid;
                orderPrefs.edit().putString("order_rss_id", oid).commit();
                submitOrder(rss.pid, "1");
                // The state refresh runs after this call returns, when the handler processes 932,
                // and updates orderType for every row.
                handler.sendEmptyMessage(932);
                Toast.makeText(getActivity(), "订阅成功！", Toast.LENGTH_SHORT).show();
            }
        }

    }





    /**
     * Signs the concatenation of pid, type and device id, in that order; orderRss only sends type
     * "1". The reply goes to OrderCallback.
     */
    private void submitOrder(String pid, String type){
        String deviceId = SignUtil.getDeviceId(getActivity());
        String sign = SignUtil.sign(pid + type + deviceId);
        ApiClient.getInstance().recordOrder("YOUR_APP_KEY", pid, type, deviceId, sign, new OrderCallback(this));
    }


    /**
     * Sets orderType to 1 for each entry whose "oid|pid" pair is in the stored string and to 0 for
     * all others, so an entry whose pair is absent is cleared as well.
     */
    public synchronized void refreshOrderState(){
        if(listAdapter!=null && rssList!=null && rssList.size()>0){
            String oid = orderPrefs.getString("order_rss_id", "");
            for(int i=0; i<rssList.size(); i++){
                if(FinanceUtils.containsId(oid, rssList.get(i).oid + "|" + rssList.get(i).pid)){
                    rssList.get(i).orderType = 1;
                } else {
                    rssList.get(i).orderType = 0;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the activity is not an OnLoadDataListener, the cast exception is swallowed and host
     * stays null; finishLoading checks for that null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            host = (OnLoadDataListener)activity;
        } catch (Exception e){

        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in rootView and returned on later calls, so the views and
        // adapter are set up once per fragment instance.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
            initViews(rootView);

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences are opened before loadList, because orderRss and refreshOrderState read
        // them.
        orderPrefs = getActivity().getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);


        loadList();
    }

    private void showLoading(){
        host.showLoading();
    }

    /**
     * Stops both the host's indicator and the swipe spinner. It returns early when there is no
     * host or after onDestroy has cleared refreshLayout.
     */
    void finishLoading(String footerText){
        if(host == null || refreshLayout == null) return;
        host.hideLoading();
        refreshLayout.setRefreshing(false);
    }





    private void loadList(){

        showLoading();
        String deviceId = SignUtil.getDeviceId(getActivity());
        String sign = SignUtil.sign(deviceId);
        ApiClient.getInstance().listMagzine("YOUR_APP_KEY", deviceId, sign, new ListCallback(this));
    }

    /**
     * A code other than "0" only ends loading. Otherwise, fewer than 30 entries picks
     * loading_complete and 30 or more picks loading_more. New entries are appended to a non-empty
     * list, and a null or empty list is replaced by the response's list itself.
     */
    void handleList(RestModel.RestList<RssList> data){
        if(!data.code.equals("0")){
            finishLoading("");
        } else {
            if(data.list.size()<30){
                finishLoading(getResources().getString(R.string.loading_complete));
            } else {
                finishLoading(getResources().getString(R.string.loading_more));
            }
            if(rssList!=null && rssList.size()>0){
                rssList.addAll(data.list);
            } else {
                rssList = data.list;
            }
            refreshOrderState();
            if(listAdapter!=null){
                listAdapter.notifyDataSetChanged();
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the subscription state every time the fragment resumes, using the same 932
        // message that follows a subscription.
        handler.sendEmptyMessage(932);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing refreshLayout makes a later ListCallback result return early in finishLoading.
        listView = null;
        refreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view){

        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        listAdapter = new RssListAdapter(this);
        listView = view.findViewById(R.id.newslistview);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }


    final void openDetail(RssList rss){
        Intent intent = new Intent(getActivity(), RssDetailA.class);
        // Passing RssList as an extra requires it to be Serializable or Parcelable.
        intent.putExtra("rss_news", rss);
        startActivity(intent);
    }

    /**
     * The list is emptied first, so handleList replaces it instead of appending copies of the rows
     * already shown.
     */
    @Override
    public void onRefresh() {
        if(rssList!=null){
            rssList.clear();
            if(listAdapter!=null)
                listAdapter.notifyDataSetChanged();
        }
        loadList();
    }


}
