/*
 * Draws a bitmap instead of the underline, stretched to the selected tab's width at the bitmap's
 * own height against the strip's bottom edge. It falls back to the parent's underline while no
 * bitmap is set.
 */
package com.lorridor.finance.m1010.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * SlidingTabLayout that marks the selected title with a picture instead of an underline.
 */
public class SlidingTabLayout2 extends SlidingTabLayout {
    private Bitmap selectedDrawable;

    public SlidingTabLayout2(Context context) {
        super(context);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedDrawable(Bitmap bitmap) {
        this.selectedDrawable = bitmap;
        strip.invalidate();
    }

    @Override
    void drawSelection(Canvas canvas, LinearLayout tabs) {
        View tab = tabs.getChildAt(selected);
        if (selectedDrawable == null || tab == null) {
            super.drawSelection(canvas, tabs);
            return;
        }
        int h = selectedDrawable.getHeight();
        // A null source rect draws the whole bitmap, scaled into the tab-wide rectangle.
        canvas.drawBitmap(selectedDrawable, null,
                new Rect(tab.getLeft(), tabs.getHeight() - h, tab.getRight(), tabs.getHeight()), paint);
    }
}
