/*
 * Shows three full-screen guide images in a ViewPager. It also holds the swipe state that
 * GuidePageListener reads and writes: the last offset in pixels, the drag direction and whether a
 * drag is under way. pageCallback is null unless something assigns it, and the listener skips its
 * calls while it is null.
 */
package com.lorridor.finance.a1001.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorridor.finance.R;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends Activity {

    private ViewPager pager;
    private List<View> pages;
    private GuidePageAdapter adapter;

    /**
     * Holds the last positionOffsetPixels seen, not a page index; it is -1 before the first scroll
     * event.
     */
    int currentPosition = -1;
    boolean scrollingForward = false;
    boolean scrollingBackward = false;
    boolean dragging = false;

    GuidePageCallback pageCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);

        pages = new ArrayList<View>();
        final LayoutInflater inflater = getLayoutInflater();
        // The parent is null because GuidePageAdapter.instantiateItem adds each page to the pager
        // later.
        View page1 = inflater.inflate(R.layout.guide_item_view, null);
        ((ImageView) page1.findViewById(R.id.iv)).setImageResource(R.drawable.guide01);

        View page2 = inflater.inflate(R.layout.guide_item_view, null);
        ((ImageView) page2.findViewById(R.id.iv)).setImageResource(R.drawable.guide02);

        View page3 = inflater.inflate(R.layout.guide_item_view, null);
        page3.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_dark));
        ((ImageView) page3.findViewById(R.id.iv)).setImageResource(R.drawable.guide03);

        pages.add(page1);
        pages.add(page2);
        pages.add(page3);

        pager = findViewById(R.id.guide_view_group);
        adapter = new GuidePageAdapter(this, pages);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Field initialisers run before onCreate, so this listener exists by the time onCreate
     * registers it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new GuidePageListener(this);

}
