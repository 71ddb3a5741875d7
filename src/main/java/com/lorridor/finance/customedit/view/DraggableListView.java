/*
 * Lets the user reorder rows by dragging a handle, send a row to the top with a pin icon, and
 * request deletion with a delete icon, and reports each action to a DropListener. On a press,
 * onInterceptTouchEvent picks the action by comparing the touch's x with the row's icons. For a
 * drag or pin, it copies the row into a bitmap shown in a floating overlay window. onTouchEvent
 * then moves the overlay, resizes rows around the hover slot and auto-scrolls near the edges. On
 * release it reports the move and restores every row.
 */
package com.lorridor.finance.customedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorridor.finance.R;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

public class DraggableListView extends ListView
{

    /**
     * Row height guess in pixels; the first press replaces it with the touched row's real height.
     */
    private static final int ITEM_HEIGHT_DEFAULT = 112;
    private static final int MIN_HEIGHT_DEFAULT = ITEM_HEIGHT_DEFAULT * 2;
    private static final int MAX_HEIGHT_DEFAULT = ITEM_HEIGHT_DEFAULT * 3;
    /**
     * Auto-scroll steps in pixels per move event: the larger step applies past the midpoint of an
     * edge zone, the smaller one before it.
     */
    private static final int SCROLL_SECOND_DEFAULT = 16;
    private static final int SCROLL_FIRST_DEFAULT = 4;

    private ImageView dragImage;
    private int dragPosition; // which item is being dragged
    private int hoverPosition; // where the dragged item would be dropped
    private int itemHalfHeight = ITEM_HEIGHT_DEFAULT / 2;
    private int normalBgColor = 0xffffffff;
    private int nightBgColor = 0xff1b1c21;
    private int itemHeight = ITEM_HEIGHT_DEFAULT;
    private int minHeight = MIN_HEIGHT_DEFAULT;
    private int maxHeight = MAX_HEIGHT_DEFAULT;
    /**
     * Scratch rectangle shared by every hit test in this class; its contents only last until the
     * next use.
     */
    private Rect hitRect = new Rect();
    private Bitmap dragBitmap;


    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private DropListener dropListener;
    private final int touchSlop;

    /**
     * Distance from the touched row's top down to the finger, so the overlay keeps the same grip
     * point while it moves.
     */
    private int touchOffsetY;
    private int rawOffsetY;

    /**
     * Set by a pin press; move events are then ignored, and release moves dragPosition to 0.
     */
    public boolean isMovingToTop = false;
    /**
     * Set by a handle press; move events then drive the overlay and the hover slot.
     */
    public boolean isDragging = false;
    /**
     * Captured at drag start; a finger above upperBound or below lowerBound scrolls the list.
     */
    private int listHeight;
    private int upperBound;
    private int lowerBound;

    public DraggableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DraggableListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        // Without a listener, or without an overlay from the last press, normal ListView handling
        // applies.
        if (dropListener == null || dragImage == null)
        { // no-op for non-draggable ListView
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction())
        {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            {
                if (!isDragging || isMovingToTop)
                {
                    break;
                }

                final int left = (int) ev.getX();
                final int top = (int) ev.getY();
                updateDragImage(left, top);

                // A negative slot means the probe hit no row, such as a divider or the space below
                // the last row; nothing changes for this event then.
                final int newHoverPosition = getDropPosition(top);
                if (newHoverPosition >= 0)
                {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN || newHoverPosition != hoverPosition)
                    {
                        hoverPosition = newHoverPosition;
                        hideDragSource();
                    }
                    updateScrollBounds(top);

                    int scrollDirection = 0;
                    // For example, with listHeight 900 and lowerBound at 600, a finger at 800 is
                    // past (900+600)/2 = 750, so the step is 16 px; at 650 it is 4 px.
                    if (top > lowerBound)
                    {
                        scrollDirection = top > (listHeight + lowerBound) / 2 ? SCROLL_SECOND_DEFAULT : SCROLL_FIRST_DEFAULT;
                    }
                    else if (top < upperBound)
                    {
                        scrollDirection = top < upperBound / 2 ? -SCROLL_SECOND_DEFAULT : -SCROLL_FIRST_DEFAULT;
                    }

                    if (scrollDirection != 0)
                    {
                        // Scrolls by re-anchoring the row at the list's vertical middle
                        // scrollDirection pixels higher, or lower when the value is negative. If
                        // the middle falls on a gap, a point one divider plus 64 px lower is
                        // tried.
                        int selectedPosition = pointToPosition(0, listHeight / 2);
                        if (selectedPosition == AdapterView.INVALID_POSITION)
                        {
                            selectedPosition = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
                        }
                        // A miss yields INVALID_POSITION, which gives a negative child index and a
                        // null child, so no scroll happens.
                        final View selectedChild = getChildAt(selectedPosition - getFirstVisiblePosition());
                        if (selectedChild != null)
                        {
                            final int pos = selectedPosition;
                            final int top2 = selectedChild.getTop() - scrollDirection;
                            setSelectionFromTop(pos, top2);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                Rect r = hitRect;
                dragImage.getDrawingRect(r);
                removeDragImage();
                // A drop is reported only for a slot inside the adapter's range; the flags are
                // cleared either way, so the next press starts fresh.
                final boolean validTarget = dropListener != null && hoverPosition >= 0 && hoverPosition < getCount();
                if (isDragging)
                {
                    isDragging = false;
                    if (validTarget)
                    {
                        dropListener.onItemMoved(dragPosition, hoverPosition);
                    }
                }

                if (isMovingToTop)
                {
                    isMovingToTop = false;
                    if (validTarget)
                    {
                        dropListener.onItemMoved(dragPosition, 0);
                    }
                }
                restoreChildren(false);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (dropListener != null)
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    final int x = (int) ev.getX();
                    final int y = (int) ev.getY();
                    final int itemIndex = pointToPosition(x, y);
                    if (itemIndex == AdapterView.INVALID_POSITION)
                    {
                        break;
                    }
                    // This row's measurements replace the defaults and feed the drag,
                    // drop-position and restore logic until the next press.
                    final ViewGroup item = (ViewGroup) getChildAt(itemIndex - getFirstVisiblePosition());
                    itemHeight = item.getHeight();
                    itemHalfHeight = item.getHeight() / 2;
                    // Example: a touch at y 250 on a row whose top is 224 gives touchOffsetY 26; a
                    // raw screen y of 430 gives rawOffsetY 180, which is the list's top on screen.
                    touchOffsetY = y - item.getTop();
                    rawOffsetY = (int) ev.getRawY() - y;
                    final View deleteView = item.findViewById(R.id.img_edit_delete);
                    Rect r = hitRect;
                    r.left = deleteView.getLeft();
                    r.right = deleteView.getRight();
                    r.top = deleteView.getTop();
                    r.bottom = deleteView.getBottom();
                    // Only each icon's horizontal span is tested, so a touch at any height in that
                    // column counts. Delete is checked first, then pin, then the drag handle.
                    if (r.left < x && x < r.right)
                    {
                        dropListener.onItemDeleteRequested(itemIndex);
                        return false;
                    }

                    final View pinView = item.findViewById(R.id.img_edit_top);
                    Rect r1 = hitRect;
                    r1.left = pinView.getLeft();
                    r1.right = pinView.getRight();
                    r1.top = pinView.getTop();
                    r1.bottom = pinView.getBottom();
                    if (r1.left < x && x < r1.right)
                    {
                        dropListener.onItemPinned(itemIndex);
                        // The drawing cache is enabled only long enough to copy the row into a
                        // standalone bitmap for the overlay.
                        item.setDrawingCacheEnabled(true);
                        item.buildDrawingCache(true);
                        isMovingToTop = true;
                        Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                        showDragImage(bm, y);
                        hoverPosition = itemIndex;
                        dragPosition = hoverPosition;
                        listHeight = getHeight();
                        item.setDrawingCacheEnabled(false);
                        return false;
                    }

                    final View handleView = item.findViewById(R.id.img_edit_drag);
                    Rect r2 = hitRect;
                    r2.left = handleView.getLeft();
                    r2.right = handleView.getRight();
                    r2.top = handleView.getTop();
                    r2.bottom = handleView.getBottom();
                    if (r2.left < x && x < r2.right)
                    {

                        item.setDrawingCacheEnabled(true);

                        item.buildDrawingCache(true);
                        isDragging = true;
                        Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                        showDragImage(bm, y);
                        hoverPosition = itemIndex;
                        dragPosition = hoverPosition;
                        listHeight = getHeight();
                        int touchSlop = this.touchSlop;
                        // Thresholds sit at the list's outer thirds but at least touchSlop from
                        // the start point; for example, listHeight 900, y 100 and slop 16 give
                        // upperBound 84 and lowerBound 600.
                        upperBound = Math.min(y - touchSlop, listHeight / 3);
                        lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
                        item.setDrawingCacheEnabled(false);
                        return false;
                    }
                    dragImage = null;
                    break;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void showDragImage(Bitmap bitmap, int y)
    {
        removeDragImage();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        // The list-local row top (y - touchOffsetY) plus rawOffsetY is the row's screen top, so
        // the overlay starts exactly over the source row.
        layoutParams.y = y - touchOffsetY + rawOffsetY;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay is neither touchable nor focusable, so touches keep reaching this list
        // underneath; y counts from the top of the screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        ImageView iv = new ImageView(getContext());

        Boolean isNight = UserPrefs.isNightMode(getContext());
        if (isNight == true)
        {
            iv.setBackgroundColor(nightBgColor);
        }
        else
        {
            iv.setBackgroundColor(normalBgColor);
        }

        iv.setImageBitmap(bitmap);
        dragBitmap = bitmap;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, layoutParams);
        dragImage = iv;
    }

    private void removeDragImage()
    {
        if (dragImage != null)
        {
            final WindowManager wm =
                    (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragImage);
            dragImage.setImageDrawable(null);
            dragImage = null;
        }
        if (dragBitmap != null)
        {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    private void updateDragImage(int x, int y)
    {
        layoutParams.alpha = 1.0f;
        layoutParams.y = y - touchOffsetY + rawOffsetY;

        windowManager.updateViewLayout(dragImage, layoutParams);
    }

    /**
     * 获取放置的位置
     */
    private int getDropPosition(int y)
    {
        // Probes half an item above the overlay's top; the row found there is the one the dragged
        // item would sit below. Example: with a 112 px row, touchOffsetY 40, dragging row 3 and
        // the finger at y 300, the probe is 300-40-56 = 204. That hits row 1 (rows counted from 0
        // at the top, no dividers), and since 1 <= 3 the slot is 2.
        final int dropPosition = findPositionAt(0, y - touchOffsetY - itemHalfHeight);
        int hoverPosition = dropPosition;

        if (dropPosition >= 0)
        {
            // Rows after the source keep their own index, because removing the source shifts them
            // up by one; rows at or before it need +1.
            if (dropPosition <= dragPosition)
            {
                hoverPosition = dropPosition + 1;
            }
        }
        else if (y - touchOffsetY - itemHalfHeight < 0)
        {
            // A probe above the list's top means the image is above the first row, so the slot is
            // 0.
            hoverPosition = 0;
        }
        return hoverPosition;
    }

    private void updateScrollBounds(int y)
    {
        // Once the finger leaves the start zone, the thresholds snap to the list's thirds and
        // replace the start-dependent bounds set at the press.
        if (y >= listHeight / 3)
        {
            upperBound = listHeight / 3;
        }
        if (y <= listHeight * 2 / 3)
        {
            lowerBound = listHeight * 2 / 3;
        }
    }

    private void restoreChildren(boolean showAnimation)
    {
        // Resets each child to itemHeight and VISIBLE until getChildAt returns null. It then lays
        // the children out again and continues only if that produced more children.
        for (int i = 0; ; i++)
        {
            View child = getChildAt(i);
            if (child == null)
            {
                if (showAnimation)
                {
                    final int first = getFirstVisiblePosition();
                    final int position = first;
                    final int top = getChildAt(0).getTop();
                    setAdapter(getAdapter());

                    setSelectionFromTop(position, top);
                }
                layoutChildren();

                // force children to be recreated where needed
                child = getChildAt(i);
                if (child == null)
                {
                    break;
                }
            }

            final ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = itemHeight;
            child.setLayoutParams(params);
            child.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏被拖动的原item：位置未变时设为不可见，否则高度缩为1
     */
    private void hideDragSource()
    {

        int spaceTriggerPosition = hoverPosition - getFirstVisiblePosition();
        if (hoverPosition > dragPosition)
        {
            // just after hover position
            spaceTriggerPosition++;
        }
        View dragSource = getChildAt(dragPosition - getFirstVisiblePosition());

        for (int i = 0; ; i++)
        {
            View child = getChildAt(i);
            if (child == null)
            {
                break;
            }
            int height = itemHeight;
            int visibility = View.VISIBLE;

            // Over its own slot, the source row turns invisible but keeps its height, leaving a
            // gap; elsewhere it collapses to 1 px. Every other row returns to itemHeight.
            if (child.equals(dragSource))
            {
                if (hoverPosition == dragPosition)
                {
                    visibility = View.INVISIBLE;
                }
                else
                {
                    height = 1;
                    visibility = View.VISIBLE;
                }
            }

            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = height;
            child.setLayoutParams(params);
            child.setVisibility(visibility);
        }
    }

    private int findPositionAt(int x, int y)
    {
        final Rect r = hitRect;
        // Scans the visible children from last to first and returns the adapter position of the
        // one whose hit rect holds the point, or INVALID_POSITION if none does.
        int index = getChildCount() - 1;
        for (; index >= 0; index--)
        {
            getChildAt(index).getHitRect(r);
            if (r.contains(x, y))
            {
                return index + getFirstVisiblePosition();
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    public void setDropListener(DropListener l)
    {
        dropListener = l;
    }
}
