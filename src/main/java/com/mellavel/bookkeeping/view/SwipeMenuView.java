/*
 * Swipe-to-reveal row that moves its content by scrolling itself, not by moving its children.
 * onInterceptTouchEvent watches a gesture until checkDrag sees a mostly horizontal move, then
 * takes it over. onTouchEvent scrolls between 0 and the menu width and snaps open or shut on
 * release. It needs at least two children; only the first two are measured and laid out.
 */
package com.mellavel.bookkeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row container: the first child fills the row, the second (the menu) lies past its right edge.
 * A left drag scrolls the menu in, a right drag or a release under half of it closes it.
 */
public class SwipeMenuView extends ViewGroup {
    private int touchSlop;
    private float downX, downY, lastX;
    /**
     * True once the gesture counts as a horizontal swipe; cleared on each ACTION_DOWN.
     */
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        View menu = getChildAt(1);
        // The content takes the full width, and its height follows its own layout params.
        content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
        int h = content.getMeasuredHeight();
        // The menu is measured at no more than the row width and exactly the content's height, so
        // it spans the row's full height.
        menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        getChildAt(0).layout(0, 0, w, h);
        // The menu sits at x = w, just past the visible area; scrolling right by its width brings
        // it into view.
        getChildAt(1).layout(w, 0, w + getChildAt(1).getMeasuredWidth(), h);
    }

    private int menuWidth() {
        return getChildAt(1).getMeasuredWidth();
    }

    /**
     * A horizontal move past the touch slop starts a drag; until then taps reach the children.
     */
    private void checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag needs both the slop and more horizontal than vertical movement. For example, dx
        // 20 with dy 30 is left as a vertical scroll for the parent.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // Keeps the parent, such as a scrolling list, from intercepting the rest of the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        // Returning true takes the following events from the children, which then get
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    // A finger moving left (x falling) raises scrollX and reveals the menu. For
                    // example, lastX 300 and x 280 add 20 px.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snap on release: with a 200 px menu, scrollX 120 opens it fully and scrollX
                    // 90 closes it.
                    scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                    dragging = false;
                }
                break;
        }
        // Always consumes the event, so once this view gets DOWN it receives the rest of the
        // gesture.
        return true;
    }

    /**
     * Closes at once, with no animation.
     */
    public void quickClose() {
        scrollTo(0, 0);
    }
}
