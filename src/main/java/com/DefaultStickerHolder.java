package com;

import android.graphics.Bitmap;

/**
 * Hands the word strip made in PhotoTextActivity over to CollageEditActivity, which adds it as a
 * sticker.
 */
public class DefaultStickerHolder {
    public static Bitmap resultBitmap;
}
