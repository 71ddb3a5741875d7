/*
 * Runs the owner's handleRssAction for owner.rssId, which is read at click time rather than at
 * construction.
 */
package com.lorridor.finance.news.ui;

import android.view.View;

class RssDetailActionClickListener implements View.OnClickListener {
    final RssDetailA owner;

    RssDetailActionClickListener(final RssDetailA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleRssAction(owner.rssId);
    }
}
