/*
 * Builds the one swipe action each AlertBoxA row offers: a button with a solid red background and
 * the ic_delete icon, which DeleteItemClickListener handles as index 0.
 */
package com.lorridor.finance.price.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenu;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final AlertBoxA outer;

    DeleteMenuCreator(AlertBoxA alertBoxA) {
        this.outer = alertBoxA;
    }

    @Override
    public void create(SwipeMenu menu) {
        buildMenu(menu);
    }

    private void buildMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(outer.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // The width is given as 80 dp and converted to pixels by DensityUtil, so the button keeps
        // the same physical size on screens of any density.
        deleteItem.setWidth(DensityUtil.dip2px(outer.getActivityContext(), 80.0F));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
