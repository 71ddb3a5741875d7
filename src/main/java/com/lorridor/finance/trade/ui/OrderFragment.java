/*
 * Each instance reads its mode from the arguments newInstance sets and pages orders through
 * DataLoadTask into the orders list that OrderAdapter shows. For mode 0 it also runs a
 * KlineLoader, handed this fragment's handler, between onResume and onPause over the symbols of
 * the activity's order list. applyQuote writes a formatted current price into the matching orders
 * and then posts message 111 to that handler.
 */
package com.lorridor.finance.trade.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.m2005.model.OrderItem;
import com.lorridor.finance.m2005.model.OrderRequest;
import com.lorridor.finance.m2005.presenter.OrderPresenter;
import com.lorridor.finance.market.data.PriceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the personal centre: open orders (mode 0, with the live price) or closed ones
 * (mode 1, with the expiry price, payout and win or loss), 30 a page; the footer loads the next
 * page. Each resume reloads from the first page, so settled orders move across.
 */
public class OrderFragment extends Fragment {

    OrderPresenter presenter;
    int mode;
    List<OrderRequest> orders = new ArrayList<OrderRequest>();
    /** The game's symbols with their decimals, from the main screen. */
    List<OrderItem> pendingOrders;
    TextView loadMoreText;
    OrderAdapter adapter;
    LayoutInflater inflater;
    /**
     * Indexed by an order's decimal count given as a string; applyQuote's exception guard covers
     * indexes outside 0 to 4.
     */
    DecimalFormat[] formats = {DecimalFormats.FORMAT_1, DecimalFormats.FORMAT_2, DecimalFormats.FORMAT_3,
            DecimalFormats.FORMAT_4, DecimalFormats.FORMAT_5};
    DecimalFormat currentFormat;
    private int page;
    private KlineLoader quoteLoader;
    final MessageHandler handler = new MessageHandler(this);

    /**
     * The mode travels in the arguments bundle so it is still there when the system re-creates the
     * fragment.
     */
    static OrderFragment newInstance(int mode) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        mode = getArguments().getInt("mode");
        presenter = new OrderPresenter(getActivity());
        // A null list from the activity is replaced by an empty one, so codes() returns an empty
        // list instead of failing.
        pendingOrders = ((M2005PersonalCenter) getActivity()).orders;
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<OrderItem>();
        }
        View view = inflater.inflate(R.layout.m2005_order_fragment, container, false);
        ListView list = view.findViewById(R.id.m2005_order_list);
        loadMoreText = new TextView(getActivity());
        loadMoreText.setGravity(Gravity.CENTER);
        loadMoreText.setPadding(0, 30, 0, 30);
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another page is requested only when the last one came back full: on page 0 with
                // 30 orders page 1 is loaded, with 25 nothing happens.
                if (orders.size() >= (page + 1) * 30) {
                    loadPage(++page);
                }
            }
        });
        list.addFooterView(loadMoreText);
        adapter = new OrderAdapter(this, getActivity());
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the list, refreshing the adapter and resetting page before loading keeps old
        // rows from mixing with the fresh first page.
        orders.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        loadPage(0);
        if (mode == 0) {
            // Symbols are joined with "|"; only the open-orders page follows live prices.
            quoteLoader = new KlineLoader(TextUtils.join("|", codes()), null, new FinanceUtils(), handler);
            quoteLoader.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping and nulling the loader ends quote updates while the page is hidden; the null
        // check covers the closed-orders page, which never starts one.
        if (quoteLoader != null) {
            quoteLoader.stop();
            quoteLoader = null;
        }
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<String>();
        for (OrderItem item : pendingOrders) {
            codes.add(item.getCode());
        }
        return codes;
    }

    private void loadPage(int page) {
        // The footer label is set back on every request.
        loadMoreText.setText("加载更多");
        new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page);
    }

    void showError(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton("确认", new NoOpClickListener(this)).show();
    }

    /** A live price: the open orders of that symbol show it as their current price. */
    synchronized void applyQuote(PriceData quote) {
        if (quote == null || quote.getPriceCode() == null || quote.getPriceLast() == null) {
            return;
        }
        // Walks a copy of the list, so orders cleared or added meanwhile do not disturb the loop.
        for (OrderRequest order : new ArrayList<OrderRequest>(orders)) {
            if (quote.getPriceCode().equals(order.getCode())) {
                String price = quote.getPriceLast();
                try {
                    // Example: an order with decimal "2" is formatted by formats[2]; a non-numeric
                    // decimal or price, or an index above 4, throws and leaves the raw quote
                    // price.
                    price = formats[Integer.parseInt(order.getDecimal())].format(Double.parseDouble(price));
                } catch (Exception e) {
                }
                order.setCurrentPrice(price);
            }
        }
        // Every quote that passes the null checks posts message 111, whether or not any order
        // matched it.
        handler.sendEmptyMessage(111);
    }
}
