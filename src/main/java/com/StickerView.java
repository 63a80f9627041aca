package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A movable sticker: draws a picture through {@link #matrix}; while its controls are shown
 * a frame, a scale/rotate handle (bottom-right) and a remove handle (top-left) are drawn.
 */
public class StickerView extends View {
    private static final int HIT_NONE = 0, HIT_PICTURE = 1, HIT_SCALE = 2, HIT_REMOVE = 3;

    public Drawable drawable;
    public Matrix matrix = new Matrix();
    public boolean controlItemsHidden = false;

    private final float handleRadius;
    private final int touchSlop;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] corners = new float[8];
    private final Path framePath = new Path();

    private int hit = HIT_NONE;
    private float downX, downY, lastX, lastY;
    private boolean moved;
    private final Matrix startMatrix = new Matrix();
    private float startDistance, startAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        scalePaint.setColor(Color.BLUE);
        removePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        setImageDrawable(getContext().getDrawable(resId));
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    private void setImageDrawable(Drawable d) {
        drawable = d;
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 200;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 200;
        d.setBounds(0, 0, w, h);
        if (getWidth() > 0 && getHeight() > 0) {
            placeCentered(getWidth(), getHeight());
        }
        invalidate();
    }

    /** Centres the picture, scaled down (never up) to fit half the view's width and height. */
    private void placeCentered(int vw, int vh) {
        if (drawable == null) {
            return;
        }
        float w = drawable.getBounds().width(), h = drawable.getBounds().height();
        float scale = Math.min(1f, Math.min(vw / 2f / w, vh / 2f / h));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((vw - w * scale) / 2f, (vh - h * scale) / 2f);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((oldw == 0 || oldh == 0) && w > 0 && h > 0) {
            placeCentered(w, h);
        }
    }

    /** Maps the drawable's corners (tl, tr, br, bl) through the matrix into {@link #corners}. */
    private void mapCorners() {
        float w = drawable.getBounds().width(), h = drawable.getBounds().height();
        matrix.mapPoints(corners, new float[] {0, 0, w, 0, w, h, 0, h});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
        if (controlItemsHidden) {
            return;
        }
        mapCorners();
        framePath.reset();
        framePath.moveTo(corners[0], corners[1]);
        framePath.lineTo(corners[2], corners[3]);
        framePath.lineTo(corners[4], corners[5]);
        framePath.lineTo(corners[6], corners[7]);
        framePath.close();
        canvas.drawPath(framePath, framePaint);
        canvas.drawCircle(corners[0], corners[1], handleRadius, removePaint);
        canvas.drawCircle(corners[4], corners[5], handleRadius, scalePaint);
    }

    /** Finds what a DOWN at (x, y) hits: a handle (if shown), the picture, or nothing. */
    private int hitTest(float x, float y) {
        if (drawable == null) {
            return HIT_NONE;
        }
        mapCorners();
        if (!controlItemsHidden) {
            if (Math.hypot(x - corners[0], y - corners[1]) <= handleRadius) {
                return HIT_REMOVE;
            }
            if (Math.hypot(x - corners[4], y - corners[5]) <= handleRadius) {
                return HIT_SCALE;
            }
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        boolean inside = p[0] >= 0 && p[1] >= 0 && p[0] <= drawable.getBounds().width()
                && p[1] <= drawable.getBounds().height();
        return inside ? HIT_PICTURE : HIT_NONE;
    }

    private float[] center() {
        float[] c = {drawable.getBounds().width() / 2f, drawable.getBounds().height() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hit = hitTest(x, y);
                if (hit == HIT_NONE) {
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (hit == HIT_SCALE) {
                    float[] c = center();
                    startMatrix.set(matrix);
                    startDistance = (float) Math.hypot(x - c[0], y - c[1]);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (hit == HIT_NONE) {
                    return false;
                }
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (hit == HIT_PICTURE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (hit == HIT_SCALE && startDistance > 0) {
                    matrix.set(startMatrix);
                    float[] c = center();
                    float scale = (float) Math.hypot(x - c[0], y - c[1]) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate(angle - startAngle, c[0], c[1]);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (hit == HIT_NONE) {
                    return false;
                }
                int h = hit;
                hit = HIT_NONE;
                if (h == HIT_PICTURE && !moved) {
                    performClick();
                } else if (h == HIT_REMOVE) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                return true;
            default:
                boolean taken = hit != HIT_NONE;
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    hit = HIT_NONE;
                }
                return taken;
        }
    }
}
