/*
 * Maps a swipe-menu tap to deleting the price alert at that row's index in AlertBoxA's alertList;
 * only direction 0 leads to deletion.
 */
package com.lorridor.finance.price.ui;

import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenu;
import com.lorridor.finance.a0000.widget.swipemenu.SwipeMenuItemClickListener;
import com.lorridor.finance.market.data.AlertPrice;

class DeleteItemClickListener implements SwipeMenuItemClickListener {
    final AlertBoxA outer;

    DeleteItemClickListener(AlertBoxA alertBoxA) {
        this.outer = alertBoxA;
    }

    @Override
    public boolean onMenuItemClick(int index, SwipeMenu menu, int direction) {
        // The item is read before the switch, so an index outside alertList throws even for
        // directions that do nothing.
        AlertPrice item = outer.alertList.get(index);
        switch (direction) {
            case 0: // 删除预警提示
                outer.deleteAlert(item);
                break;
        }
        return false;
    }
}
