package com.lorridor.finance.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs message codes for UsaFragment: 903 reload, 899 no network, 900 load failed, 902 data
 * loaded.
 */
class CountryHandler extends Handler {
    final UsaFragment outer;
    CountryHandler(UsaFragment type) {
        this.outer = type;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // reload
            case 903:
                outer.loadData();
                break;

            // no network
            case 899:
                // Only the no-network case stops the spinner here; for a finished request the
                // callback has already stopped it.
                outer.refreshLayout.setRefreshing(false);
                Toast.makeText(outer.getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                break;

            // load failed
            case 900:
                Toast.makeText(outer.getActivity(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                break;

            // data loaded
            case 902:
                // An empty result gives a notice and still refreshes the adapter.
                if (outer.items==null || outer.items.size()==0) {
                    Toast.makeText(outer.getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                    outer.refreshAdapter();
                    break;
                }
                outer.refreshAdapter();
                break;
        }
    }
}
