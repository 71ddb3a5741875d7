/*
 * Builds the swipe menu behind each favourite row: one delete item with a red-orange background,
 * an 80 dp width converted to pixels for the screen, and the delete icon. Being the only item, it
 * sits at index 0, which FavoriteMenuItemClickListener treats as delete.
 */
package com.lorridor.finance.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenu;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuItem;

class FavoriteMenuCreator implements SwipeMenuCreator {
    final FavoriteNewsFragment owner;

    FavoriteMenuCreator(FavoriteNewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void create(SwipeMenu menu) {
        buildMenu(menu);
    }

    /**
     * Needs the owner attached to an activity, since both the item's context and the width
     * conversion come from getActivity().
     */
    private void buildMenu(SwipeMenu menu) {
        // create "delete"
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                owner.getActivity().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        deleteItem.setWidth(DensityUtil.dp2px(owner.getActivity(), 80.0F));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
