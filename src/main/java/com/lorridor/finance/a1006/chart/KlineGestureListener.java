package com.lorridor.finance.a1006.chart;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture callbacks for the K-line container: a long press shows the choice line, any new touch
 * hides it, and taps are paired into double taps here.
 */
class KlineGestureListener implements GestureDetector.OnGestureListener {
    final KlineContainerView container;

    KlineGestureListener(KlineContainerView container) {
        this.container = container;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Every new touch clears the choice line, so it stays visible only from a long press until
        // the next press.
        container.setChoiceline(false);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // IGNORED
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // a second tap within 500 ms counts as a double tap
        if (container.lastTapTime != 0 && SystemClock.uptimeMillis() - container.lastTapTime < 500) {
            container.lastTapTime = 0;
            container.doubleTapListener.onDoubleTap();
        } else {
            // Only a tap that is not a double tap records its time; a double tap clears it, so the
            // next tap starts a new sequence.
            container.lastTapTime = SystemClock.uptimeMillis();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // IGNORED
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        container.setChoiceline(true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // IGNORED
        return false;
    }
}
