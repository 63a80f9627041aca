/*
 * Builds and runs a single modal tour step. TourBuilder gathers the activity, target, title,
 * content, dismiss mode and listener, and build() copies them into a TourGuide whose constructor
 * creates a white rounded message box holding the title and content. show() lays the overlay over
 * the whole decor view. Each layout pass then finds the target's rectangle relative to the overlay
 * and places the box below it, or above it when it would not fit. Each draw dims everything but a
 * hole over the target, and a touch-down outside the box removes the overlay and passes the target
 * to the listener.
 */
package com;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step of a guided tour: a modal overlay added to the activity's decor view that dims
 * everything except the target view and shows a message box below (or above) it.
 */
public class TourGuide extends FrameLayout {

    /** When the overlay is dismissed. */
    public enum TourPosition { outside }

    /** Called after the overlay has been removed. */
    public interface TourListener {
        void onDismiss(View view);
    }

    /** Collects the step's values; {@link #build()} creates the overlay. */
    public static class TourBuilder {
        /**
         * Builder fields are copied once by the TourGuide constructor, so changing them after
         * build() does not affect that overlay.
         */
        public Activity activity;
        public String title;
        public View targetView;
        public Spannable content;
        /**
         * Defaults to outside, the only mode onTouchEvent acts on.
         */
        public TourPosition dismissType = TourPosition.outside;
        public TourListener listener;

        public TourBuilder(Activity activity) {
            this.activity = activity;
        }

        public TourBuilder setTitle(String t) { title = t; return this; }
        public TourBuilder setTargetView(View v) { targetView = v; return this; }
        public TourBuilder setContentSpan(Spannable s) { content = s; return this; }
        public TourBuilder setDismissType(TourPosition p) { dismissType = p; return this; }
        public TourBuilder setGuideListener(TourListener l) { listener = l; return this; }

        /**
         * Each call creates a new overlay that is not attached; nothing appears until show() is
         * called.
         */
        public TourGuide build() {
            return new TourGuide(this);
        }
    }

    public Activity activity;
    public String title;
    public View targetView;
    public Spannable content;
    public TourPosition dismissType;
    public TourListener listener;
    public LinearLayout messageBox;
    public TextView titleView, contentView;

    /**
     * Sixteen density-independent pixels, used as the box padding, its side margins and its gap
     * from the target; at density 2.0 it is 32 px.
     */
    private final int margin;
    /**
     * Target bounds in overlay coordinates, refreshed in both onLayout and onDraw; it is empty
     * when there is no target.
     */
    private final Rect targetRect = new Rect();
    /**
     * The target bounds the box was last placed against; onDraw compares this with targetRect to
     * tell whether the target has moved.
     */
    private final Rect layoutRect = new Rect();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint();

    private TourGuide(TourBuilder b) {
        super(b.activity);
        activity = b.activity;
        title = b.title;
        targetView = b.targetView;
        content = b.content;
        dismissType = b.dismissType;
        listener = b.listener;
        // A FrameLayout with no background skips onDraw unless this is cleared, so without it
        // nothing would be dimmed.
        setWillNotDraw(false);
        // Black with alpha 0xB0 (176 of 255), so roughly two thirds opaque.
        dimPaint.setColor(0xB0000000);
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (16 * density);

        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        contentView = new TextView(activity);
        contentView.setText(content);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(16);

        messageBox = new LinearLayout(activity);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        messageBox.setPadding(margin, margin, margin, margin);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        messageBox.setBackground(bg);
        messageBox.addView(titleView);
        messageBox.addView(contentView);
        // The box spans the overlay's width less one margin on each side; its vertical position is
        // set only in onLayout.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = margin;
        addView(messageBox, lp);
    }

    /** Adds the overlay on top of the activity's window. */
    public void show() {
        // Adding to the decor view puts the overlay above the content and the action bar.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay and notifies the listener. */
    private void dismiss() {
        // Removal is skipped when there is no parent, but the listener is still called.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismiss(targetView);
        }
    }

    /** Computes the target's rectangle in this overlay's coordinates. */
    private void updateTargetRect() {
        if (targetView == null) {
            targetRect.setEmpty();
            return;
        }
        // Both positions are window coordinates, so their difference is the target's offset inside
        // the overlay; a target at (40, 300) with the overlay at (0, 0) gives x 40 and y 300.
        int[] t = new int[2], o = new int[2];
        targetView.getLocationInWindow(t);
        getLocationInWindow(o);
        int x = t[0] - o[0], y = t[1] - o[1];
        targetRect.set(x, y, x + targetView.getWidth(), y + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout has already placed messageBox horizontally from its margins; only its top
        // and bottom are replaced below.
        super.onLayout(changed, left, top, right, bottom);
        updateTargetRect();
        layoutRect.set(targetRect);
        int h = messageBox.getMeasuredHeight();
        // Below the target first: with the target spanning 400 to 500, margin 32, box height 300
        // and overlay height 700, 532 + 300 overflows, so y becomes max(0, 400 - 32 - 300) = 68.
        // When there is no room above either, the box is pinned to the top and can cover the
        // target.
        int y = targetRect.bottom + margin;
        if (y + h > bottom - top) {
            y = Math.max(0, targetRect.top - margin - h);
        }
        messageBox.layout(messageBox.getLeft(), y, messageBox.getRight(), y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateTargetRect();
        if (!targetRect.equals(layoutRect)) {
            // Layout cannot be redone in the middle of a draw, so the request is posted. The next
            // onLayout copies the new rect into layoutRect, and the reposting stops once the
            // target holds still.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        dimPath.reset();
        // Even-odd filling leaves the inner target rectangle as an undimmed hole in the full-size
        // rectangle; with no target, the whole overlay is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!targetRect.isEmpty()) {
            dimPath.addRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom,
                    Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event of a gesture outside the box dismisses the overlay; touches inside
        // the box are consumed without any action.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && dismissType == TourPosition.outside) {
            int x = (int) event.getX(), y = (int) event.getY();
            if (x < messageBox.getLeft() || x >= messageBox.getRight()
                    || y < messageBox.getTop() || y >= messageBox.getBottom()) {
                dismiss();
            }
        }
        // Every event is consumed, so no touch reaches the target or any view beneath the overlay
        // while it is shown.
        return true;
    }
}
