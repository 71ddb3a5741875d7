/*
 * On each drawer open or close, records the new state in the static PricelistSlidingF.drawerOpen
 * and passes the same value to the owner's listener. The ActionBarDrawerToggle callbacks run
 * first, so the toolbar toggle updates before the listener is told.
 */
package com.lorridor.finance.a1006.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * drawerLayout监听
 * 
 * 
 */

class DrawerStateToggle extends ActionBarDrawerToggle {
    final PricelistSlidingF owner;

    DrawerStateToggle(PricelistSlidingF owner, Activity activity, DrawerLayout layout, Toolbar toolbar, int i, int j) {
        super(activity, layout, toolbar, i, j);
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The flag is static, so every PricelistSlidingF instance shares it, not just this owner.
        PricelistSlidingF.drawerOpen = true;
        owner.listener.setDrawerOpen(PricelistSlidingF.drawerOpen);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        PricelistSlidingF.drawerOpen = false;
        owner.listener.setDrawerOpen(PricelistSlidingF.drawerOpen);
    }
}
