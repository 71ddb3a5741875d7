/*
 * On click starts RssOrderCenterA from the owner, building the Intent with the owner's context and
 * adding no extras.
 */
package com.lorridor.finance.news.ui;

import android.content.Intent;
import android.view.View;

/**
 * 响应订阅新闻
 */
class RssOrderedListOrderClickListener implements View.OnClickListener {
    final RssOrderedListA owner;

    RssOrderedListOrderClickListener(final RssOrderedListA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(
                new Intent(owner.getContext(), RssOrderCenterA.class));
    }
}
