/*
 * Opens the detail screen for the tapped row's entry in the fragment's rssList. Any exception on
 * the way, such as an index past the end of the list, is printed and dropped.
 */
package com.lorridor.finance.news.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFragment fragment;

    ItemClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try{
            if(fragment.rssList!=null){
                fragment.openDetail(fragment.rssList.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
