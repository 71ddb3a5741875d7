/*
 * Turns numeric message codes into UI work for PriceListFragment. The work covers opening a row's
 * detail, rebinding the list adapter, clearing a row selection after a delay, refreshing, failure
 * toasts, and starting or stopping the fragment's KlineLoader. It reads and writes the fragment's
 * fields directly, so items, controller, selectedValue and dataSource are shared with the adapter
 * and the listeners. Codes not listed here are ignored.
 */
package com.lorridor.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.a1006.loader.KlineLoader;
import com.lorridor.finance.market.alert.KlineTypeStore;

class PriceFragmentHandler extends Handler {
    final PriceListFragment fragment;

    PriceFragmentHandler(PriceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String selectedsortparam;
        switch (msg.what) {
            case 17:
                // arg1 is the row position. It indexes items and, in custom mode, the
                // comma-separated entries of selectedValue, so the two must line up.
                int pos = msg.arg1;
                PriceData priceData = (PriceData) this.fragment.items.get(pos);
                if ("list".equals(this.fragment.controller)) {
                    selectedsortparam = this.fragment.selectedValue;
                } else if ("custom".equals(this.fragment.controller)) {
                    // For selectedValue "A|1,B|2" and pos 1 this gives "B". The -1 limit keeps
                    // empty fields, so positions stay aligned with rows.
                    selectedsortparam = this.fragment.selectedValue.split(",", -1)[pos].split("\\|", -1)[0];
                } else {
                    selectedsortparam = "";
                }
                // The sort parameter fills two argument slots. Controllers other than list and
                // custom pass an empty string.
                this.fragment.callbackListener.openPriceDetail(this.fragment.flag, priceData.getPriceCode(), priceData.getPriceName(), selectedsortparam, selectedsortparam, priceData.getPriceSpare4(), priceData.getPriceLast(), priceData.getPriceOpen(), priceData.getPriceHigh(), priceData.getPriceLow(), priceData.getPriceLastClose(), priceData.getPriceUpdown(), priceData.getPriceUpdownRate(), priceData.getPriceQuoteTime(), priceData.getPStart(), priceData.getPMiddle(), priceData.getPEnd(), priceData.getPDraw());
                return;
            case 891:
                if (this.fragment.listAdapter != null && this.fragment.items != null) {
                    this.fragment.listAdapter.setItems(this.fragment.items);
                    this.fragment.listAdapter.notifyDataSetChanged();
                    // An arg1 of -1 means rebind only. Any other arg1 comes back 800 ms later as
                    // code 892 and is passed to clearSelection.
                    if (msg.arg1 != -1) {
                        Message message = this.fragment.handler.obtainMessage();
                        message.what = 892;
                        message.arg1 = msg.arg1;
                        this.fragment.handler.sendMessageDelayed(message, 800L);
                        return;
                    }
                    return;
                }
                return;
            case 892:
                this.fragment.clearSelection(msg.arg1);
                return;
            case 902:
                this.fragment.refreshView();
                return;
            case 903:
                // msg.obj must be a PriceData; applyQuote then runs on a new thread, not on this
                // handler's thread.
                new PriceItemThread(this, (PriceData) msg.obj).start();
                return;
            case 908:
                Toast.makeText(this.fragment.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                return;
            case 909:
                Toast.makeText(this.fragment.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                return;
            case 945:
                // Code 945 comes from PriceTypeSelectedListener after selectedIndex changes.
                // Unlike 891, it posts no delayed follow-up.
                if (this.fragment.listAdapter != null && this.fragment.items != null) {
                    this.fragment.listAdapter.setItems(this.fragment.items);
                    this.fragment.listAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 962:
                // nothing to subscribe to until a selection is available (set on resume)
                if (this.fragment.savedSelection == null || this.fragment.savedSelection.equals("")) {
                    return;
                }
                // The previous loader is stopped before it is replaced, so it does not keep
                // running beside the new one.
                if (this.fragment.dataSource != null) {
                    this.fragment.dataSource.stop();
                }
                this.fragment.dataSource = new KlineLoader(this.fragment.savedSelection, null, this.fragment.helper, this.fragment.handler);
                KlineTypeStore.markUsed(this.fragment.flag);
                this.fragment.dataSource.start();
                return;
            case 963:
                if (this.fragment.dataSource != null) {
                    this.fragment.dataSource.stop();
                    // Nulling the field makes a second 963, or the stop step in 962, skip the old
                    // loader.
                    this.fragment.dataSource = null;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
