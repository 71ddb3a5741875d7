/*
 * Click handler on a pending event's time badge. It opens a dialog asking whether to delete the
 * event's alarm, with confirm going to ConfirmDeleteListener and cancel to CancelDeleteListener.
 */
package com.lorridor.finance.m1006.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class DeleteClickListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final TextView statusView;
    final String eventText;

    DeleteClickListener(CalendarAdapter adapter, TextView statusView, String eventText) {
        this.adapter = adapter;
        this.statusView = statusView;
        this.eventText = eventText;
    }

    public void onClick(View v) {
        // The status text is read at click time, so once the row shows a published value the click
        // does nothing.
        if (statusView.getText().toString().equals("待公布")) {
            AlertDialog dialog = new AlertDialog.Builder(adapter.fragment.getActivity())
                    .setTitle("删除事件提醒？~")
                    .setPositiveButton("删除", new ConfirmDeleteListener(this))
                    .setNegativeButton("取消", new CancelDeleteListener(this))
                    .setCancelable(true)
                    .create();
            dialog.show();
        }
    }
}
