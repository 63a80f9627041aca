package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** A colour picker: a hue/saturation field with a strip below showing the picked colour. */
public class ColorSwatchView extends View {

    public int color = Color.RED;
    public float markerX = -1f, markerY = -1f;
    public boolean picked;

    private final float density;
    private final Paint huePaint = new Paint();
    private final Paint satPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shaderW = -1, shaderH = -1;

    public ColorSwatchView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * density);
        ringPaint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        this.color = color;
        picked = false;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Height in px of the preview strip below the field. */
    private float stripHeight() {
        return Math.min(48f * density, getHeight() / 2f);
    }

    private float fieldBottom() {
        return getHeight() - stripHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size(widthMeasureSpec, (int) (280 * density)),
                size(heightMeasureSpec, (int) (240 * density)));
    }

    /** EXACTLY: given size; AT_MOST: default clamped; otherwise the default. */
    private static int size(int spec, int def) {
        int mode = MeasureSpec.getMode(spec), s = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) return s;
        if (mode == MeasureSpec.AT_MOST) return Math.min(def, s);
        return def;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float fb = fieldBottom();
        if (w != shaderW || getHeight() != shaderH) {
            shaderW = w;
            shaderH = getHeight();
            huePaint.setShader(new LinearGradient(0, 0, w, 0, new int[]{Color.RED, Color.YELLOW,
                    Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP));
            satPaint.setShader(new LinearGradient(0, 0, 0, fb, Color.TRANSPARENT, Color.WHITE,
                    Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, w, fb, huePaint);
        canvas.drawRect(0, 0, w, fb, satPaint);
        fillPaint.setColor(color);
        canvas.drawRect(0, fb, w, getHeight(), fillPaint);
        if (picked) canvas.drawCircle(markerX, markerY, 6f * density, ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return true;
        float x = event.getX(), y = event.getY(), fb = fieldBottom();
        if (x < 0 || x > getWidth() || y < 0 || y > fb || getWidth() == 0 || fb <= 0) return true;
        float hue = Math.min(359.99f, 360f * x / getWidth());
        float sat = 1f - y / fb;
        color = Color.HSVToColor(new float[]{hue, sat, 1f});
        markerX = x;
        markerY = y;
        picked = true;
        invalidate();
        return true;
    }
}
