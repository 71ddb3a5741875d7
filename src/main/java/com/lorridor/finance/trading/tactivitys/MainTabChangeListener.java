/*
 * Restyles the main screen when the tab changes. Only tab2 in night mode gets the night divider,
 * status bar colour and bottom bar background. Every other tab, and tab2 in day mode, gets the day
 * versions, so leaving tab2 restores the day look.
 */
package com.lorridor.finance.trading.tactivitys;

import android.widget.TabHost;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final TMainA activity;

    MainTabChangeListener(TMainA activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        if ("tab2".equals(tabId) && UserPrefs.isNightMode(activity)) {
            activity.findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_night);
            activity.setStatusBarColor(R.color.top_notify_night);
            activity.findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_night);
        } else {
            activity.setStatusBarColor(R.color.top_notify);
            activity.findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg);
            activity.findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg);
        }
    }
}
