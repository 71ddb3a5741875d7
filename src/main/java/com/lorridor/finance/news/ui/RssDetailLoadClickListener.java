/*
 * Reloads the owner's feed through loadRss using owner.rssId, read at click time.
 */
package com.lorridor.finance.news.ui;

import android.view.View;

class RssDetailLoadClickListener implements View.OnClickListener {

    final RssDetailA owner;

    RssDetailLoadClickListener(final RssDetailA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadRss(owner.rssId);
    }
}
