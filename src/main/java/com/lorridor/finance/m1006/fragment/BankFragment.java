/*
 * Lists bank entries with pull-to-refresh. onViewCreated wires up the swipe layout and the list,
 * then posts 903 to BankHandler, which calls loadBanks. If the device is offline, loadBanks posts
 * 899; otherwise it requests the list with a signed token. BankCallback then stores the reply in
 * banks and posts 902, so the handler refreshes BankAdapter. The package-visible fields are the
 * state that the adapter, callback and handler read or write directly.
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
import com.lorridor.finance.m1006.model.BankItem;
import com.lorridor.finance.m1006.model.EventAdapter;

import java.util.List;

public class BankFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    LayoutInflater inflater;
    List<BankItem> banks;
    /**
     * The handler is created with the fragment, so its messages run on the thread whose looper was
     * current at that time.
     */
    final Handler handler = new BankHandler(this);

    EventAdapter mapper;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;
    private BankAdapter adapter;
    View rootView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once, and later calls return the same view tree.
        if (rootView==null) {
            rootView = View.inflate(getActivity(), R.layout.m1006_bank_f, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mapper = new EventAdapter();
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        // This runs after inflater and mapper are set, because the adapter reads both when it
        // draws rows.
        initList(view);
        // 903: reload
        postMessage(903);
    }

    private void initList(View v) {
        listView = v.findViewById(R.id.list_view);
        this.adapter = new BankAdapter(this);
        listView.setAdapter(this.adapter);
    }

    @SuppressLint("NewApi")
    final synchronized void loadBanks() {
        // When offline, the spinner is not started here; the 899 case still stops it in case a
        // swipe turned it on.
        if (NetworkUtils.isConnected(getActivity())) {
            refreshLayout.setRefreshing(true);
            final String token = SignUtil.getToken(getActivity());
            // The signature is computed from the token, so getToken must run first.
            final String signature = SignUtil.sign(token);
            ApiClient.getInstance().listBank("YOUR_API_KEY", token, signature, new BankCallback(this));
        } else {
            // 899: no network
            postMessage(899);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onRefresh() {
        postMessage(903);
    }
}
