/*
 * Turns a tap on the row just past the last message, the footer, into a load-more request keyed by
 * the id of the last message in the last group.
 */
package com.lorridor.finance.price.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorridor.finance.market.data.AlertMsg;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MessageBoxA outer;

    ItemClickListener(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only position equal to getItemCount, the first row after all message rows, gets
            // through; with no groups nothing is loaded.
            if (outer.groups == null || outer.groups.size() <= 0
                    || outer.getItemCount() != position) {
                return;
            }
            // 取最后一条消息的id
            List<AlertMsg> list_msg = (outer.groups.get(outer.groups.size() - 1)).list;
            if (null != list_msg) {
                String id_first = list_msg.get(list_msg.size() - 1).getId();
                outer.loadAlerts(id_first);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
