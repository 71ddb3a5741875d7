/*
 * Reacts to tab changes in MainA. It sets MainA.tabSwitching, calls onTabSelected, passes a
 * per-tab label to b.a, and resets the static mode flags so the market, news and custom-list tabs
 * reopen in their starting section. Only tab1 clears tabSwitching, and a tag outside tab1 to tab5
 * leaves it set with nothing else done.
 */
package com.lorridor.finance.main.ui;

import android.widget.TabHost;

import com.umeng.a.b;
import com.lorridor.finance.price.ui.Tab_PriceListA;
import com.lorridor.finance.price.ui.Tab_PriceList_CustomA;
import com.lorridor.finance.news.ui.M1010_NewsA;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainA activity;

    TabChangeListener(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tag) {
        // Set before the branches so DrawerStateListener keeps the drawer closed during the
        // switch. It stays set after any change to a tab other than tab1.
        MainA.tabSwitching = true;
        if ("tab1".equals(tag)) {
            activity.onTabSelected(tag);
            MainA.tabSwitching = false;
            b.a(activity, "HOME");

        } else if ("tab2".equals(tag)) {
            activity.onTabSelected(tag);
            b.a(activity, "MARKET");
            //添加标识，让行情tab每次都显示为行情部分
            Tab_PriceListA.marketFlag = "hq";
        } else if ("tab3".equals(tag)) {
            activity.onTabSelected(tag);
            b.a(activity, "NEWS");
            // Resets the news tab's flag to "1", the value initTabs starts it with.
            M1010_NewsA.newsFlag = "1";
        } else if ("tab4".equals(tag)) {
            activity.onTabSelected(tag);
            b.a(activity, "CALENDAR");

        } else if ("tab5".equals(tag)) {
            activity.onTabSelected(tag);
            b.a(activity, "WO");
            // Same reset as for tab2, applied to the custom list tab's own flag.
            Tab_PriceList_CustomA.marketFlag = "hq";
        }
    }
}
