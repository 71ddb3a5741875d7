/*
 * Keeps MainA's left drawer shut while tabs are switching and starts ad loading from drawer
 * events. Every callback closes the drawer while MainA.tabSwitching is set. A state change while
 * no cached ad bitmap is held also closes the drawer and calls loadAdImage when an ad is recorded
 * for adKey.
 */
package com.lorridor.finance.main.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainA activity;

    DrawerStateListener(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (MainA.tabSwitching) {
            MainA.drawerLayout.closeDrawer(MainA.leftDrawerLayout);
        }
        // While adBitmapCache is null the drawer is closed on every state change, so it cannot
        // stay open before an ad image is loaded. A stored "key"+adKey value equal to adKey marks
        // that an ad exists, the same test MainA.onResume uses.
        if (activity.adBitmapCache == null) {
            MainA.drawerLayout.closeDrawer(MainA.leftDrawerLayout);
            String adVer = activity.adPrefs.getString("key" + activity.adKey, "");
            if(activity.adKey.equals(adVer)) {
                activity.loadAdImage();
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (MainA.tabSwitching) {
            MainA.drawerLayout.closeDrawer(MainA.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (MainA.tabSwitching) {
            MainA.drawerLayout.closeDrawer(MainA.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (MainA.tabSwitching) {
            MainA.drawerLayout.closeDrawer(MainA.leftDrawerLayout);
        }
    }
}
