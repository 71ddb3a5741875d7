/*
 * Intercepts horizontal drags in dispatchTouchEvent, before the list sees them, and moves the
 * touched row's content left to reveal its menu; the row left open is tracked in openRow.
 * MenuAdapter wraps each adapter view in a RowLayout, calling the creator once per new RowLayout
 * and resetting recycled rows to closed. On release the row snaps open or shut, and a tap on a
 * button goes through onMenuItemClick, which may close the menu.
 */
package com.lorridor.finance.a0000.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to reveal a menu of buttons built by a
 * {@link SwipeMenuCreator}; a tap on a button goes to the {@link SwipeMenuItemClickListener}.
 * Each row is wrapped in a {@link RowLayout} holding the adapter's view and the menu.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    /**
     * downX and downY mark where the gesture began; startOffset is the touched row's offset at
     * that moment, so a drag continues from a half-open or open position.
     */
    private float downX, downY, startOffset;
    /**
     * swiping is set once a drag counts as horizontal; swallow marks a gesture whose down only
     * closed a menu and makes the rest of it do nothing.
     */
    private boolean swiping, swallow;
    /**
     * touchRow is the RowLayout under the finger at down, or null; openRow is the row left open
     * after the last release.
     */
    private RowLayout touchRow, openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wraps the adapter so every row view comes back as a RowLayout; null stays null so the
        // list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Slides back the row whose menu is open, if any. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.slideTo(0, true);
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                swallow = false;
                downX = x;
                downY = y;
                int position = pointToPosition((int) x, (int) y);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof RowLayout ? (RowLayout) child : null;
                // The open menu covers the row from x = getWidth() - offset to the right edge:
                // with width 1080 and offset 240 it starts at 840, so a down at x = 500 on the
                // open row, or anywhere on another row, closes the menu and passes nothing to the
                // list.
                if (openRow != null && (openRow != touchRow || x < openRow.getWidth() - openRow.offset)) {
                    // A touch outside the open menu only closes it.
                    closeMenu();
                    swallow = true;
                    return true;
                }
                startOffset = touchRow == null ? 0 : touchRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) {
                    return true;
                }
                // A drag starts only on a row that has buttons, once the finger has moved farther
                // than touchSlop sideways and more sideways than vertically, so vertical scrolling
                // keeps working.
                if (!swiping && touchRow != null && touchRow.menuWidth > 0 && Math.abs(downX - x) > touchSlop
                        && Math.abs(downX - x) > Math.abs(downY - y)) {
                    swiping = true;
                    // A copy of the event turned into ACTION_CANCEL makes the ListView drop its
                    // press, click and scroll tracking for this gesture; the copy is recycled
                    // after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging left grows the offset: starting closed, a down at x = 600 and the
                    // finger now at x = 450 give 0 + 600 - 450 = 150 pixels, which slideTo clamps
                    // to the menu width.
                    touchRow.slideTo(startOffset + downX - x, false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // Snaps to the nearer end: with menuWidth 240, an offset of 130 exceeds 120
                    // and opens fully, while 100 shuts the row.
                    boolean open = touchRow.offset > touchRow.menuWidth / 2f;
                    touchRow.slideTo(open ? touchRow.menuWidth : 0, true);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    void onMenuItemClick(RowLayout row, int index) {
        // With no listener, or a listener returning false, the menu closes; true keeps it open. A
        // row not recorded as open is left alone.
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen && row == openRow) {
            closeMenu();
        }
    }

    /** One row: the adapter's view over the menu, which waits beyond the right edge. */
    class RowLayout extends FrameLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position, menuWidth;
        /**
         * How far, in pixels, the content is shifted left; slideTo keeps it between 0 and
         * menuWidth.
         */
        float offset;

        RowLayout(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.items.size(); i++) {
                menuView.addView(itemView(menu.items.get(i), i));
                // Item widths add up to the menu width; with no items it stays 0 and the row never
                // starts a swipe.
                menuWidth += menu.items.get(i).width;
            }
            // The menu is added first, so the content added next lies above it in the FrameLayout
            // and hides it until shifted.
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
            setContent(content);
            // Offset 0 moves the menu menuWidth to the right of its end-aligned place, just past
            // the row's right edge.
            slideTo(0, false);
        }

        void setContent(View view) {
            // The adapter may hand back the same view it was given, which then stays in place;
            // otherwise the old content is removed before the new one is added.
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            }
        }

        private View itemView(SwipeMenuItem item, final int index) {
            LinearLayout box = new LinearLayout(getContext());
            box.setGravity(Gravity.CENTER);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackground(item.background);
            box.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            // Icon 0 means no icon and a null title means no label, so a button can show either,
            // both or only its background.
            if (item.icon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.icon);
                box.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setTextColor(item.titleColor);
                title.setGravity(Gravity.CENTER);
                box.addView(title);
            }
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(RowLayout.this, index);
                }
            });
            return box;
        }

        void slideTo(float to, boolean animate) {
            // offset takes its target at once, before any animation ends, so touch handling reads
            // the final position.
            offset = Math.max(0, Math.min(menuWidth, to));
            if (animate) {
                // Content goes to -offset and the menu from menuWidth toward 0, so the menu's left
                // edge stays against the content's right edge.
                content.animate().translationX(-offset).setDuration(150).start();
                menuView.animate().translationX(menuWidth - offset).setDuration(150).start();
            } else {
                content.setTranslationX(-offset);
                menuView.setTranslationX(menuWidth - offset);
            }
        }
    }

    /** Wraps the caller's adapter so that each row gets its menu. */
    class MenuAdapter implements ListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                // A recycled row now shows another position, so it stops being the open row and is
                // shown closed.
                if (row == openRow) {
                    openRow = null;
                }
                row.slideTo(0, false);
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                // The creator runs only here, once per new RowLayout, and is given no position; a
                // recycled row keeps the menu it was built with.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new RowLayout(adapter.getView(position, null, parent), menu);
            }
            // Set on every call so a button tap reports the position the row currently shows.
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through, so a recycled RowLayout handed to getView holds content of
            // the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
