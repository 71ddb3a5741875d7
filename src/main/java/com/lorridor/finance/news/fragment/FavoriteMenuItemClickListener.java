/*
 * Handles taps on a favourite row's swipe menu: index 0 removes that news id from the fragment's
 * store, and any other index does nothing.
 */
package com.lorridor.finance.news.fragment;

import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenu;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuItemClickListener;
import com.lorridor.finance.m1010.data.NewsResponse;

class FavoriteMenuItemClickListener implements SwipeMenuItemClickListener {
    final FavoriteNewsFragment owner;

    FavoriteMenuItemClickListener(FavoriteNewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The item is looked up before removal, so position refers to the list as currently shown.
        NewsResponse.News item = owner.newsList.get(position);
        switch (index) {
            case 0:
                owner.newsManager.remove(item.getNewsID());
                // Re-reads favourites from the store so newsList and the adapter drop the removed
                // row.
                owner.reloadNews();
                break;
            default:
                break;
        }

        return false;
    }
}
