/*
 * Handles a row's subscribe button. For an entry whose orderType is not 1, it posts message 931
 * carrying that RssList to the fragment's handler, which then runs orderRss.
 */
package com.lorridor.finance.news.fragment;

import android.os.Message;
import android.view.View;

class OrderClickListener implements View.OnClickListener {

    final RssListAdapter adapter;
	final int position;

	OrderClickListener(RssListAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
	}


	@Override
	public void onClick(View view) {
		if(adapter.getRss(position).orderType!=1){
			Message msg = adapter.fragment.handler.obtainMessage();
			msg.what = 931;
			msg.obj = adapter.getRss(position);
			adapter.fragment.handler.sendMessage(msg);
		}
	}

}
