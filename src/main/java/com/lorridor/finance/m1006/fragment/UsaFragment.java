/*
 * Shows a pull-to-refresh list filled by CountryAdapter and routes loading through a message
 * handler. onViewCreated sets up the refresh layout and the list, then posts 903, and each swipe
 * refresh posts 903 again. When the network is up, loadData shows the spinner, signs a fresh nonce
 * and requests the USA list with a CountryCallback. Otherwise it posts 899.
 */
package com.lorridor.finance.m1006.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.ApiClient;
import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.m1006.model.CalendarEvent;
import com.lorridor.finance.m1006.model.EventAdapter;

import java.util.List;

public class UsaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    View rootView;
    LayoutInflater inflater;
    private EventAdapter adapter;
    List<CalendarEvent> items;
    private CountryAdapter model;
    SwipeRefreshLayout refreshLayout;
    /**
     * Created with the fragment, so sendMessage works before any view exists.
     */
    final Handler handler = new CountryHandler(this);

    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, and later calls return the same cached view.
        if (rootView == null)
            rootView = View.inflate(getActivity(), R.layout.m1006_bank_f, null);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adapter = new EventAdapter();
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initViews(view);
        sendMessage(903);
    }

    private void initViews(View view) {
        this.listView = view.findViewById(R.id.list_view);
        this.model = new CountryAdapter(this);
        this.listView.setAdapter(model);
    }

    @SuppressLint("NewApi")
    final synchronized void loadData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            this.refreshLayout.setRefreshing(true);
            String nonce = SignUtil.createNonce(getActivity());
            // The signature is computed from this call's nonce, so both are created fresh for each
            // request.
            String sign = SignUtil.createSign(nonce);
            ApiClient.getService().listUSA("YOUR_APP_KEY", nonce, sign, new CountryCallback(this));
        } else {
            sendMessage(899);
        }
    }

    public void refreshAdapter() {
        // model stays null until initViews runs from onViewCreated.
        if (model != null) this.model.notifyDataSetChanged();
    }

    void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onRefresh() {
        sendMessage(903);
    }
}
