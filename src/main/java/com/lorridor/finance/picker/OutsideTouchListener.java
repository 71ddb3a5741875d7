/*
 * Touch listener on the popup's content view. It dismisses the popup when a finger lifts at a y
 * position above the top of pop_layout, treating that strip as outside the menu. It returns true
 * for every event, so it consumes all touches on the content view.
 */
package com.lorridor.finance.picker;

import android.view.MotionEvent;
import android.view.View;

import com.lorridor.finance.R;

class OutsideTouchListener implements View.OnTouchListener{
    final PicturePopupWindow popupWindow;

    OutsideTouchListener(PicturePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popupWindow.contentView.findViewById(R.id.pop_layout).getTop();
        int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
            if(y<height){
                popupWindow.dismiss();
            }
        }
        return true;
    }
}
