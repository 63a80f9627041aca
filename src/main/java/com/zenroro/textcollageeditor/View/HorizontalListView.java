/*
 * Shows every item of a ListAdapter in one row. onLayout rebuilds the children from the adapter
 * when the data has changed or the child count differs, measures them at the content height, and
 * places them left to right, shifted left by scrollPos. A drag moves the already laid out children
 * through scrollToPos, with clamp keeping scrollPos between zero and the content overflow; layout
 * then reapplies the same offset. Touch handling records the down point, takes over the gesture
 * once it moves past the touch slop, and turns a release with no drag into performItemClick on the
 * child under it.
 */
package com.zenroro.textcollageeditor.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A simple horizontally scrolling list: all adapter items are laid out left to right and the
 * row is dragged sideways. A tap on an item calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    /**
     * scrollPos is how far the row is shifted left, in pixels; contentWidth is the sum of the
     * children's measured widths from the last layout.
     */
    public int scrollPos, contentWidth;
    /**
     * Starts true so the first layout builds the children; the data observer sets it, and a
     * rebuild clears it.
     */
    public boolean dataChanged = true;

    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    /**
     * Invalidation is handled like a change: either one forces a full rebuild at the next layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge and is rebuilt at the next layout.
        scrollPos = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the given item is at the left edge (as far as possible). */
    @Override
    public void setSelection(int position) {
        // Only laid-out children count, so a call made before the first layout is ignored. A
        // child's left equals paddingLeft - scrollPos plus its offset in the row, so adding
        // scrollPos and removing the padding gives that offset; padding 10, scrollPos 50 and left
        // 110 give 150 before clamping.
        if (position >= 0 && position < getChildCount()) {
            scrollPos = clamp(getChildAt(position).getLeft() + scrollPos - getPaddingLeft());
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not fixed, the row takes the natural height of its first child, or of
        // a view made for item 0 if there are no children yet, plus the vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && adapter != null && adapter.getCount() > 0) {
            View v = getChildCount() > 0 ? getChildAt(0) : adapter.getView(0, null, this);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), resolveSize(v.getMeasuredHeight()
                    + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        // A count mismatch also triggers a rebuild, which catches adapter changes made without any
        // notification.
        if (dataChanged || getChildCount() != adapter.getCount()) {
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            // Old views are handed back as convert views, matched by position, only when the
            // adapter has a single view type, so a view never goes to an item of another type.
            boolean reuse = adapter.getViewTypeCount() == 1;
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, reuse && i < old.length ? old[i] : null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                }
                addViewInLayout(child, -1, lp, true);
            }
            dataChanged = false;
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A positive layout width is applied exactly; MATCH_PARENT and WRAP_CONTENT are
            // negative, so those children take their natural width.
            int w = child.getLayoutParams().width;
            child.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            total += child.getMeasuredWidth();
        }
        contentWidth = total;
        // Clamped again because a new content width or view width can shrink the allowed range.
        scrollPos = clamp(scrollPos);
        int x = getPaddingLeft() - scrollPos;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + height);
            x += child.getMeasuredWidth();
        }
    }

    private int clamp(int pos) {
        // max is how far the content extends past the inner width. When the content is narrower,
        // max is negative and the result is 0. With content 300 and inner width 200, a request of
        // 150 becomes 100.
        int max = contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(0, Math.min(pos, max));
    }

    /** Moves the row to the given scroll position without re-laying out. */
    private void scrollToPos(int pos) {
        pos = clamp(pos);
        // Children move by the change in scroll: going from 50 to 70 shifts them 20 px to the
        // left.
        offsetChildren(scrollPos - pos);
        scrollPos = pos;
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    /** Takes the gesture from (possibly clickable) children once it moves beyond the slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is passed to onTouchEvent to reset the drag state and record where it
        // started; the gesture is then left to the children so they can still receive taps.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // lastX restarts here so that the slop distance already travelled does not make the
            // row jump.
            lastX = ev.getX();
            disallowParentIntercept();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    disallowParentIntercept();
                }
                if (dragging) {
                    // Moving the finger left, so that x falls, raises scrollPos and moves the
                    // content left with it.
                    scrollToPos(scrollPos + (int) (lastX - x));
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // The tap is hit-tested at the release x but at the down y.
                    performTap(x, downY);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            // Stops a scrolling parent from taking over a horizontal drag that is in progress.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Calls performItemClick for the child under (x, y), if any. */
    private void performTap(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                // The child index serves as the adapter position, which holds because each item
                // has exactly one child, in order.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
