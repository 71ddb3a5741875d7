/*
 * Swallows every touch event, whatever its action, so the view it is set on handles no clicks or
 * other touch input; the owner reference is stored but never read.
 */
package com.lorridor.finance.a1006.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 此控制类用于控制一些控制不能响应点击事件
 * 
 * 
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final Line_tick_Fragment owner;

    ConsumeTouchListener(Line_tick_Fragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        default:
            // 取消事件的传递
            return true;
        }
    }
}
