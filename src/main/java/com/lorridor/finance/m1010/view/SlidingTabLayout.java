/*
 * Builds one TextView per pager page in a horizontal strip and keeps the selection in step with
 * the pager. A tab tap calls setCurrentItem, the pager's listener calls select, and select
 * recolours the titles, scrolls and redraws the indicator. The strip's dispatchDraw draws the
 * indicator after its children through drawSelection, which a subclass may override. setViewPager
 * takes the pager's only listener slot, so other page callbacks go through
 * setOnPageChangeListener, which works before or after it.
 */
package com.lorridor.finance.m1010.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of page titles over a ViewPager: a tap selects the page, the selected title is
 * underlined and scrolled to titleOffset from the left. Page changes are passed on to the
 * listener set with {@link #setOnPageChangeListener}.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Tab views whose child index equals the page index, which select and drawSelection rely on.
     */
    final LinearLayout strip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageListener;
    int titleOffset;
    /**
     * Not range-checked; an index with no child colours no title and draws no indicator.
     */
    int selected;
    boolean nightMode;
    final Paint paint = new Paint();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Drawing after super.dispatchDraw places the indicator on top of the tab views.
                drawSelection(canvas, this);
            }
        };
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // Titles recolour at once; the indicator colour follows when the strip next draws.
        updateTitles();
    }

    public void setTitleOffset(int offset) {
        this.titleOffset = offset;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are cleared first, so calling this again rebuilds the strip and calling it with
        // null leaves it empty.
        strip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // This replaces any listener already on the pager, which is why each event is forwarded to
        // pageListener.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page change fires onPageSelected, which calls select, so the tap needs
                    // no select of its own.
                    viewPager.setCurrentItem(index);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Matches colours and indicator to the pager's current page before any page change.
        select(pager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        // Also called directly so the strip updates with no pager; with one, onPageSelected may
        // run select again with the same index.
        select(position);
    }

    void select(int position) {
        selected = position;
        updateTitles();
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Puts the tab's centre titleOffset pixels from the left, clamped at 0; a tab at left
            // 400, width 120, offset 100 scrolls to 400 - 100 + 60 = 360.
            smoothScrollTo(Math.max(0, tab.getLeft() - titleOffset + tab.getWidth() / 2), 0);
        }
        strip.invalidate();
    }

    private void updateTitles() {
        int normal = nightMode ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0x66, 0x66, 0x66);
        int chosen = nightMode ? Color.WHITE : Color.rgb(0xD3, 0x2F, 0x2F);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == selected ? chosen : normal);
        }
    }

    /** Underlines the selected title. */
    void drawSelection(Canvas canvas, LinearLayout tabs) {
        View tab = tabs.getChildAt(selected);
        if (tab != null) {
            paint.setColor(nightMode ? Color.WHITE : Color.rgb(0xD3, 0x2F, 0x2F));
            // The indicator is 3dp tall in pixels, e.g. 6 px at density 2, spanning the tab's
            // width at the strip's bottom.
            int h = (int) (3 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), tabs.getHeight() - h, tab.getRight(), tabs.getHeight(), paint);
        }
    }
}
