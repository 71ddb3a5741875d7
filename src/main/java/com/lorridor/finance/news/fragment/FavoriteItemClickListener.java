/*
 * Opens the detail screen for a tapped favourite after checking that the list exists and that the
 * position lies inside it. Any exception raised while opening is printed and swallowed, so a bad
 * tap cannot crash the list.
 */
package com.lorridor.finance.news.fragment;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteNewsFragment owner;

    FavoriteItemClickListener(FavoriteNewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
        try {
            if (owner.newsList != null) {
                if (owner.newsList.size() > i && i >= 0) {
                    owner.openNewsDetail(owner.newsList, i);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
