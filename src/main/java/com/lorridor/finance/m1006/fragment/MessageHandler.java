/*
 * Runs M1006CountryF's UI updates from message codes. 899 stops the spinner and reports a poor
 * network, and 900 reports a failed load. 902 shows the country buttons, or a no-data notice when
 * the list is null or empty. 903 starts loading countries, and other codes are ignored.
 */
package com.lorridor.finance.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
    final M1006CountryF fragment;

    MessageHandler(M1006CountryF fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 899:
                fragment.refreshLayout.setRefreshing(false);
                Toast.makeText(fragment.getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                break;
            case 900:
                Toast.makeText(fragment.getActivity(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            case 902:
                if (fragment.countries == null || fragment.countries.size() == 0) {
                    Toast.makeText(fragment.getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                } else {
                    fragment.showCountryButtons();
                }
                break;
            case 903:
                fragment.loadCountries();
                break;
        }
    }
}
