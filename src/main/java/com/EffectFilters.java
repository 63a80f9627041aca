package com;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour-matrix photo effects applied to an ImageView as a colour filter. */
public class EffectFilters {

    /** Removes any effect. */
    public static void applyOriginal(ImageView v) {
        v.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView v) {
        saturation(v, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView v) {
        set(v, 0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Invert. */
    public static void applyEffect3(ImageView v) {
        set(v, -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0);
    }

    /** Red tint. */
    public static void applyEffect4(ImageView v) {
        tint(v, 1.4f, 0.8f, 0.8f, 40, 0, 0);
    }

    /** Green tint. */
    public static void applyEffect5(ImageView v) {
        tint(v, 0.8f, 1.4f, 0.8f, 0, 40, 0);
    }

    /** Blue tint. */
    public static void applyEffect6(ImageView v) {
        tint(v, 0.8f, 0.8f, 1.4f, 0, 0, 40);
    }

    /** Yellow tint. */
    public static void applyEffect7(ImageView v) {
        tint(v, 1.2f, 1.2f, 0.6f, 30, 30, 0);
    }

    /** Cyan tint. */
    public static void applyEffect8(ImageView v) {
        tint(v, 0.6f, 1.2f, 1.2f, 0, 30, 30);
    }

    /** Magenta tint. */
    public static void applyEffect9(ImageView v) {
        tint(v, 1.2f, 0.6f, 1.2f, 30, 0, 30);
    }

    /** High contrast. */
    public static void applyEffect10(ImageView v) {
        contrast(v, 1.8f);
    }

    /** Low contrast. */
    public static void applyEffect11(ImageView v) {
        contrast(v, 0.5f);
    }

    /** Brighten. */
    public static void applyEffect12(ImageView v) {
        tint(v, 1f, 1f, 1f, 70, 70, 70);
    }

    /** Darken. */
    public static void applyEffect13(ImageView v) {
        tint(v, 0.55f, 0.55f, 0.55f, 0, 0, 0);
    }

    /** Saturate. */
    public static void applyEffect14(ImageView v) {
        saturation(v, 2.2f);
    }

    /** Half desaturated. */
    public static void applyEffect15(ImageView v) {
        saturation(v, 0.4f);
    }

    /** Warm. */
    public static void applyEffect16(ImageView v) {
        tint(v, 1.15f, 1.05f, 0.75f, 15, 5, 0);
    }

    /** Cool. */
    public static void applyEffect17(ImageView v) {
        tint(v, 0.8f, 0.95f, 1.2f, 0, 5, 20);
    }

    /** Vintage: faded, yellowed. */
    public static void applyEffect18(ImageView v) {
        set(v, 0.6f, 0.3f, 0.1f, 0, 40,
                0.2f, 0.7f, 0.1f, 0, 30,
                0.2f, 0.1f, 0.4f, 0, 20,
                0, 0, 0, 1, 0);
    }

    /** Swap red and blue channels. */
    public static void applyEffect19(ImageView v) {
        set(v, 0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Polaroid-like. */
    public static void applyEffect20(ImageView v) {
        set(v, 1.438f, -0.062f, -0.062f, 0, -5,
                -0.122f, 1.378f, -0.122f, 0, 13,
                -0.016f, -0.016f, 1.483f, 0, -8,
                0, 0, 0, 1, 0);
    }

    /** Black and white, high contrast. */
    public static void applyEffect21(ImageView v) {
        float r = 0.213f * 2.5f, g = 0.715f * 2.5f, b = 0.072f * 2.5f, o = -190f;
        set(v, r, g, b, 0, o,
                r, g, b, 0, o,
                r, g, b, 0, o,
                0, 0, 0, 1, 0);
    }

    /** Night: dark blue. */
    public static void applyEffect22(ImageView v) {
        set(v, 0.1f, 0.2f, 0.05f, 0, 0,
                0.15f, 0.3f, 0.05f, 0, 0,
                0.3f, 0.5f, 0.2f, 0, 40,
                0, 0, 0, 1, 0);
    }

    /** Scales each channel and adds an offset. */
    private static void tint(ImageView v, float r, float g, float b, float ro, float go, float bo) {
        set(v, r, 0, 0, 0, ro,
                0, g, 0, 0, go,
                0, 0, b, 0, bo,
                0, 0, 0, 1, 0);
    }

    /** Scales colours around mid-grey. */
    private static void contrast(ImageView v, float c) {
        float o = 128f * (1f - c);
        tint(v, c, c, c, o, o, o);
    }

    private static void saturation(ImageView v, float s) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(s);
        v.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /** Applies a 4x5 colour matrix. */
    private static void set(ImageView v, float... m) {
        v.setColorFilter(new ColorMatrixColorFilter(m));
    }
}
