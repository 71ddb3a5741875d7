/*
 * Auto-advances the home banner. Each 273 message moves the host's pager one page forward and
 * wraps over three pages, but only while the list shows its first row. Example: current item 2
 * gives (2 + 1) % 3 = 0, back to the first slide.
 */
package com.lorridor.finance.home.ui;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final Tab_Home2015A host;

    BannerHandler(Tab_Home2015A host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {

        switch(msg.what) {
            case 273:
                try {
                    //只有第一项Item可见的情况下，手动滚动
                    if (host.bannerPager != null && host.listView!=null &&
                            host.listView.getFirstVisiblePosition() == 0) {
                        //手动设置当前banner的item
                        int curItem = (host.bannerPager.getCurrentItem()+1) % 3;
                        host.bannerPager.setCurrentItem(curItem);
                    }
                } catch (Exception e) {
                }
                // This is queued again even after an exception, so one failure does not end the
                // cycle. It stops only when the host removes pending 273 messages.
                sendEmptyMessageDelayed(273, 8000L);
                break;
        }
    }
}
