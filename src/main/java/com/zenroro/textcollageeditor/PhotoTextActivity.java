/*
 * Builds a picture word one letter at a time. A dialog takes a word of letters only, and for each
 * letter a mask image and an overlay image are decoded, the mask layout is sized to the mask, and
 * a gallery pick fills it with a photo copied into tempImageFile. Each tap on the text menu item
 * captures the mask layout, cuts the letter's shape out of the capture, and appends it to
 * textBitmap while the letter's overlay is appended to overlayBitmap. After the last letter the
 * two strips are stacked, scaled to a multiple of the screen size, stored in
 * DefaultStickerHolder.resultBitmap, and the screen finishes with RESULT_OK. letterPosition and
 * textLength decide whether a tap advances to the next letter or finishes.
 */
package com.zenroro.textcollageeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.BaseActivity;
import com.ImageTouchListener;
import com.DefaultStickerHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The word's progress lives in instance fields that outlast each pick and capture. The two static
 * fields outlive any single instance of this screen.
 */
public class PhotoTextActivity extends BaseActivity {
    /**
     * Set by initTempFile. Each picked photo is copied here, captureMaskLayout overwrites it with
     * the capture, and both request codes in onActivityResult reload images from it.
     */
    public static File tempImageFile;
    /**
     * Gates the reload for request code 20. It starts true and is cleared once an edited image has
     * been loaded.
     */
    public static boolean firstImageLoad = true;
    public FrameLayout maskLayout;
    public RelativeLayout mainLayout;
    public TextView txtSampleText;
    public LinearLayout changeImageLayout;
    /**
     * Letter count of the entered word. Compared with letterPosition, it decides whether a menu
     * tap moves on or finishes.
     */
    public int textLength = 0;
    /**
     * Strip of cut-out letter photos. It starts as blank_image and grows to the right by one
     * letter per menu tap.
     */
    public Bitmap textBitmap = null;
    /**
     * Parallel strip of letter overlay images, grown in the same steps as textBitmap.
     */
    public Bitmap overlayBitmap = null;
    public ImageView ivImage;
    public ImageView ivFrame;
    public Dialog textDialog;
    public EditText edtText;
    public TextView btnDone;
    public TextView btnCancel;
    /**
     * Display size in pixels, set in onCreate. It sizes the square mask layout and both scaling
     * routines.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Mask image of the current letter. It sizes the mask layout, becomes ivFrame's background and
     * is the shape cut from the capture. It stays null until the first letter is loaded, which
     * onOptionsItemSelected uses to tell that no text was entered.
     */
    public Bitmap letterBitmap;
    public Bitmap letterOverlayBitmap;
    public Display display;
    public Point displaySize;
    /**
     * Scratch values written by loadScaledBitmap and makeThumbnail and read only within the same
     * call.
     */
    public float scaledWidth;
    public float scaledHeight;
    /**
     * Index of the next letter to load. showNextLetter reads it, then increments it, so after the
     * first letter it is 1.
     */
    public int letterPosition;
    public String enteredText;
    public NativeBannerAd nativeBannerAd;

    public PhotoTextActivity() {
        letterPosition = 0;
        enteredText = null;
    }

    /**
     * Picks a BitmapFactory sample factor from the source bounds in options and a requested width
     * and height. Returns 1 when the source already fits. The result is not a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize;
        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1;
        } else {
            // Each ratio is rounded and the smaller one is kept, so neither side is sampled below
            // its request by more than the rounding. Example: a 4000x3000 source with a 512x384
            // request gives round(7.81)=8 for both ratios, so 8 is used.
            inSampleSize = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        }
        // Raises the factor until the decoded pixel count is at most twice the requested pixel
        // count. For the example above, 12,000,000/64 = 187,500 is under 512*384*2 = 393,216, so
        // the factor stays at 8.
        while ((float) (width * height) / (inSampleSize * inSampleSize) > reqWidth * reqHeight * 2) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Copies in 1 KB chunks until read reports end of stream. Neither stream is closed here, so
     * closing them is left to the caller.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * Returns null when the file does not decode.
     */
    public static Bitmap loadRotatedBitmap(String path) {
        float scaleX;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        float aspectRatio = (float) width / height;
        // Fits the long side into 512 and scales the other side in proportion. A 3000x2000 image
        // gives width 512 and height (int)(0.1707*2000)=341. A square larger than 512 becomes
        // 512x512, and images already within 512 keep their size.
        if (height > 512 || width > 512) {
            if (aspectRatio < 1.0f) {
                width = (int) (width * (512.0f / height));
                height = 512;
            } else {
                if (aspectRatio > 1.0f) {
                    scaleX = 512.0f / width;
                    width = 512;
                    height = (int) (scaleX * height);
                } else {
                    width = 512;
                    height = 512;
                }
            }
        }
        // options still holds the original bounds here. For 3000x2000 with a 512x341 target, both
        // ratios round to 6, so the decode comes out at about 500x333.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Gives the decoder a 16 KB scratch buffer.
        options.inTempStorage = new byte[16384];
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Reached when the decode failed or ran out of memory.
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // After the full decode, outWidth and outHeight hold the sampled size, so these factors
        // stretch the decoded bitmap to the exact target. Example: 500x333 decoded into 512x341
        // gives about 1.024 on each axis.
        scaleX = (float) width / options.outWidth;
        float scaleY = (float) height / options.outHeight;
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        // Drawing centred on the target and scaling about the centre keeps the image centred.
        // FILTER_BITMAP_FLAG smooths the stretch.
        canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            // These EXIF orientations mean the stored pixels need a turn of 90, 180 or 270
            // degrees. Any other value, including 0 when the tag is missing, leaves an identity
            // matrix.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix rotation = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation.postRotate(90.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation.postRotate(180.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation.postRotate(270.0f);
            }
            // Makes a rotated, filtered copy. For 90 and 270 degrees the width and height swap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), rotation, true);
        } catch (IOException e) {
            e.printStackTrace();
            // When EXIF cannot be read, the unrotated scaled bitmap goes through the same JPEG
            // round trip.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bytes = stream.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // Encoding as JPEG at quality 100 and decoding again returns a new bitmap without
        // transparency.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] bytes = stream.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public final void initViews() {
        this.ivFrame = (ImageView) findViewById(R.id.ivFrame);
        this.ivImage = (ImageView) findViewById(R.id.ivImage);
        // Request code 20 opens ImageEditActivity. Its OK result is handled in onActivityResult by
        // reloading from tempImageFile.
        this.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoTextActivity.this.startActivityForResult(new Intent(PhotoTextActivity.this, ImageEditActivity.class), 20);
            }
        });
        this.ivImage.setOnTouchListener(new ImageTouchListener());
        this.maskLayout = (FrameLayout) findViewById(R.id.rlMaskLayout);
        this.mainLayout = (RelativeLayout) findViewById(R.id.llMain);
        this.txtSampleText = (TextView) findViewById(R.id.txtSamapleText);
        this.changeImageLayout = (LinearLayout) findViewById(R.id.llChangeImage);
        // Uses the same gallery request code 1 as setLetterFrame. The new photo replaces the
        // current letter's photo without advancing letterPosition.
        this.changeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                PhotoTextActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    public Bitmap captureMaskLayout() {
        // The cache must be enabled before getDrawingCache. The caller disables it after cutting,
        // so the next capture is redrawn.
        this.maskLayout.setDrawingCacheEnabled(true);
        // Lays the view out at its measured size so the cache covers the whole mask area.
        this.maskLayout.layout(0, 0, this.maskLayout.getMeasuredWidth(), this.maskLayout.getMeasuredHeight());
        Bitmap drawingCache = this.maskLayout.getDrawingCache(true);
        // The capture is also written as PNG into tempImageFile. Write failures are only logged,
        // and the bitmap is still returned.
        try (FileOutputStream out = new FileOutputStream(tempImageFile)) {
            drawingCache.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Restores the square, centred size that onCreate uses. setLetterFrame resizes the layout
        // again for the next letter.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.maskLayout.setLayoutParams(layoutParams);
        return drawingCache;
    }

    public final void initTempFile() {
        // Creates a folder named after the app under external storage. The result of mkdirs is not
        // checked.
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        new File(externalStorageDirectory + "/" + getString(R.string.app_name) + "/temp").mkdirs();
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Opening and closing the stream
        // creates the file empty, or truncates it if it already exists.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempImageFile = new File(externalStorageDirectory + "/" + getString(R.string.app_name) + "/temp/", "Image_1.jpg");
            try {
                new FileOutputStream(tempImageFile).close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // When external storage is not mounted, the file goes in the app's private files directory
        // instead.
        tempImageFile = new File(getFilesDir(), "Image_1.jpg");
    }

    public final void showTextDialog() {
        this.textDialog = new Dialog(this);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.setContentView(R.layout.edit_text_latter_dialog);
        this.btnDone = (TextView) this.textDialog.findViewById(R.id.btnEdittextDone);
        this.btnCancel = (TextView) this.textDialog.findViewById(R.id.btnEdittextCancel);
        this.edtText = (EditText) this.textDialog.findViewById(R.id.edtText);
        // With setCancelable(false), back presses and outside taps do not close the dialog, so
        // only Done or Cancel can.
        this.textDialog.show();
        this.textDialog.setCancelable(false);
        this.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"DefaultLocale"})
            public void onClick(View view) {
                PhotoTextActivity.this.enteredText = PhotoTextActivity.this.edtText.getText().toString();
                // Only the letters A to Z have masks, so anything else is refused.
                if (!PhotoTextActivity.this.enteredText.matches("[a-zA-Z]+")) {
                    Toast.makeText(PhotoTextActivity.this.getApplicationContext(), "Please enter any word!!", Toast.LENGTH_LONG).show();
                    return;
                }
                // textLength is set before showNextLetter loads letter 0 and launches the first
                // gallery pick. The dialog is dismissed after that launch.
                PhotoTextActivity.this.textLength = PhotoTextActivity.this.enteredText.length();
                PhotoTextActivity.this.showNextLetter();
                PhotoTextActivity.this.textDialog.dismiss();
                PhotoTextActivity.this.txtSampleText.setText(PhotoTextActivity.this.enteredText.toUpperCase());
            }
        });
        this.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the whole screen, since no word exists to build.
                PhotoTextActivity.this.textDialog.dismiss();
                PhotoTextActivity.this.finish();
            }
        });
    }

    public final void loadNativeBannerAd() {
        // The ad placement id comes from a string resource.
        this.nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure, both the loading text and the failure view are hidden. Lookup errors
                // are only logged.
                try {
                    PhotoTextActivity.this.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    PhotoTextActivity.this.findViewById(R.id.loadFailed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Invalidated ads are ignored and the loading text stays visible.
                if (ad.isAdInvalidated()) {
                    return;
                }
                try {
                    PhotoTextActivity.this.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Renders the ad as a 50 dp tall banner and adds it to native_ad_container.
                View adView = NativeBannerAdView.render(PhotoTextActivity.this, PhotoTextActivity.this.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                LinearLayout nativeAdContainer = (LinearLayout) PhotoTextActivity.this.findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous, so the listener callbacks arrive later on.
        this.nativeBannerAd.loadAd();
    }

    public Bitmap makeThumbnail(Bitmap original) {
        // Wide or square: the width is three screen widths and the height keeps the ratio. With
        // screenWidth 1080, a 2000x400 strip becomes 3240x648.
        if (original.getWidth() >= original.getHeight()) {
            this.scaledHeight = ((float) original.getHeight()) / ((float) original.getWidth());
            this.scaledHeight = this.scaledHeight * ((float) (this.screenWidth * 3));
            return ThumbnailUtils.extractThumbnail(original, this.screenWidth * 3, (int) this.scaledHeight);
        }
        // Tall: the height is three screen heights minus 160, and the width is the ratio times
        // three screen heights minus 160. With screenHeight 1920, a 400x800 image gives 2720x5600.
        // extractThumbnail scales to cover that size, then centre-crops to it.
        this.scaledWidth = ((float) original.getWidth()) / ((float) original.getHeight());
        this.scaledWidth = (this.scaledWidth * ((float) (this.screenHeight * 3))) - 160.0f;
        return ThumbnailUtils.extractThumbnail(original, (int) this.scaledWidth, (this.screenHeight * 3) - 160);
    }

    // Removes the opaque parts of the mask from the captured image.
    public final Bitmap cutOutBitmap(Bitmap captured, Bitmap mask) {
        // The result takes the mask's size. The capture is drawn at the origin, so any part beyond
        // the mask's bounds is dropped.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps the capture where the mask is transparent and clears it in proportion to
        // the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(captured, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return result;
    }

    public Bitmap overlayBitmaps(Bitmap base, Bitmap overlay) {
        // The result takes the overlay's size, and the base is drawn underneath it.
        Bitmap result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Both are drawn at the origin, so letters line up only as far as each letter's mask and
        // overlay widths match.
        canvas.drawBitmap(base, 0.0f, 0.0f, null);
        canvas.drawBitmap(overlay, 0.0f, 0.0f, null);
        return result;
    }

    public Bitmap appendBitmap(Bitmap strip, Bitmap letter) {
        // Widths add up, but the height is the letter's. A taller strip is cropped at the bottom,
        // and a shorter one leaves a transparent band. The strips start as blank_image, so each
        // letter lands to the right of it.
        Bitmap result = Bitmap.createBitmap(strip.getWidth() + letter.getWidth(), letter.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(strip, 0.0f, 0.0f, null);
        // The letter starts at x equal to the strip's width. A 300 wide strip plus a 200x400
        // letter gives a 500x400 result with the letter at x 300.
        canvas.drawBitmap(letter, strip.getWidth(), 0.0f, null);
        return result;
    }

    public final Bitmap loadScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Halves both sides until both are at most 1000, doubling the sample factor each time.
        // 4000x3000 goes to 2000x1500 and then 1000x750, giving factor 4.
        while (true) {
            if (width <= 1000 && height <= 1000) {
                break;
            }
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and only the sample factor applies.
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // If the file does not decode, the null bitmap throws on getWidth. onActivityResult
        // catches that and shows its toast.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Wide or square photos fill the screen width: with screenWidth 1080, a 1000x750 decode
        // becomes 1080x810. Tall photos get a height of screenHeight minus 160.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            this.scaledHeight = (float) bitmap.getHeight() / bitmap.getWidth();
            this.scaledHeight = this.scaledHeight * this.screenWidth;
            return ThumbnailUtils.extractThumbnail(bitmap, this.screenWidth, (int) this.scaledHeight);
        }
        this.scaledWidth = (float) bitmap.getWidth() / bitmap.getHeight();
        this.scaledWidth = (this.scaledWidth * this.screenHeight) - 160.0f;
        return ThumbnailUtils.extractThumbnail(bitmap, (int) this.scaledWidth, this.screenHeight - 160);
    }

    public final void showNextLetter() {
        // Requires letterPosition to be below the word's length. onOptionsItemSelected checks
        // textLength > letterPosition before each call.
        setLetterFrame(this.enteredText.charAt(this.letterPosition));
        this.letterPosition++;
        Log.i("", "position=" + this.letterPosition);
    }

    // Loads the mask and overlay images of the letter, then asks for a photo to fill it.
    @SuppressLint({"NewApi"})
    public final void setLetterFrame(char letter) {
        // Each letter maps to a mask drawable and an overlay drawable, with no difference between
        // cases. The dialog's letters-only check keeps other characters from reaching this switch.
        switch (letter) {
            case 'a':
            case 'A':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.as);
                break;
            case 'b':
            case 'B':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bs);
                break;
            case 'c':
            case 'C':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cs);
                break;
            case 'd':
            case 'D':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ds);
                break;
            case 'e':
            case 'E':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.e);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.es);
                break;
            case 'f':
            case 'F':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fs);
                break;
            case 'g':
            case 'G':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.g);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gs);
                break;
            case 'h':
            case 'H':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.h);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hs);
                break;
            case 'i':
            case 'I':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.is);
                break;
            case 'j':
            case 'J':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.j);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.js);
                break;
            case 'k':
            case 'K':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.k);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ks);
                break;
            case 'l':
            case 'L':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.l);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ls);
                break;
            case 'm':
            case 'M':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ms);
                break;
            case 'n':
            case 'N':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.n);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ns);
                break;
            case 'o':
            case 'O':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.os);
                break;
            case 'p':
            case 'P':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ps);
                break;
            case 'q':
            case 'Q':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.q);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qs);
                break;
            case 'r':
            case 'R':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.r);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rs);
                break;
            case 's':
            case 'S':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ss);
                break;
            case 't':
            case 'T':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ts);
                break;
            case 'u':
            case 'U':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.u);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.us);
                break;
            case 'v':
            case 'V':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.v);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vs);
                break;
            case 'w':
            case 'W':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.w);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ws);
                break;
            case 'x':
            case 'X':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xs);
                break;
            case 'y':
            case 'Y':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.y);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ys);
                break;
            case 'z':
            case 'Z':
                this.letterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z);
                this.letterOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zs);
                break;
        }
        // Sizes the mask to the letter image, centred.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.letterBitmap.getWidth(), this.letterBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.maskLayout.setLayoutParams(layoutParams);
        // The letter's mask image becomes ivFrame's background.
        findViewById(R.id.ivFrame).setBackground(new BitmapDrawable(this.letterBitmap));
        // Request code 1, which onActivityResult handles by copying the picked photo into
        // tempImageFile.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and edits change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picked content is copied into tempImageFile so that loadScaledBitmap can
                    // decode it from a file path.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream outputStream = new FileOutputStream(tempImageFile)) {
                        copyStream(inputStream, outputStream);
                        // Closing before decoding makes sure every byte is on disk. The second
                        // close from try-with-resources does no harm to a FileOutputStream.
                        outputStream.close();
                        this.ivImage.setImageBitmap(loadScaledBitmap(tempImageFile.getAbsolutePath()));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this, "File not Exist !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                case 20:
                    // ImageEditActivity sets firstImageLoad before each OK result, so every edit
                    // result is loaded here.
                    if (firstImageLoad) {
                        // The edited image is loaded with the 512 box and EXIF rotation from
                        // loadRotatedBitmap.
                        this.ivImage.setImageBitmap(loadRotatedBitmap(tempImageFile.getAbsolutePath()));
                        firstImageLoad = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        initViews();
        // The temp file must exist before the dialog's first gallery pick returns.
        initTempFile();
        // "window" is the WINDOW_SERVICE name.
        this.display = ((WindowManager) getBaseContext().getSystemService("window")).getDefaultDisplay();
        this.displaySize = new Point();
        // API 13 and later use getSize. Older versions fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT > 12) {
            this.display.getSize(this.displaySize);
            this.screenWidth = this.displaySize.x;
            this.screenHeight = this.displaySize.y;
        } else {
            this.screenWidth = this.display.getWidth();
            this.screenHeight = this.display.getHeight();
        }
        // The mask starts as a centred square the width of the screen until the first letter
        // resizes it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.maskLayout.setLayoutParams(layoutParams);
        showTextDialog();
        // Both strips start from blank_image, so the finished image begins with that image's width
        // before the first letter.
        this.textBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_image);
        this.overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_image);
        loadNativeBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_text:
                Bitmap letterCutOut;
                if (this.textLength > this.letterPosition) {
                    this.overlayBitmap = appendBitmap(this.overlayBitmap, this.letterOverlayBitmap);
                    // The capture and cut must happen before showNextLetter, which replaces
                    // letterBitmap and resizes the mask layout.
                    letterCutOut = cutOutBitmap(captureMaskLayout(), this.letterBitmap);
                    showNextLetter();
                    // The cut has already been drawn into its own bitmap, so dropping the cache
                    // here does not affect letterCutOut.
                    this.maskLayout.setDrawingCacheEnabled(false);
                    this.textBitmap = appendBitmap(this.textBitmap, letterCutOut);
                } else if (this.letterBitmap == null) {
                    Toast.makeText(this, "Please Enter Any Text", Toast.LENGTH_LONG).show();
                } else {
                    letterCutOut = cutOutBitmap(captureMaskLayout(), this.letterBitmap);
                    this.maskLayout.setDrawingCacheEnabled(false);
                    this.textBitmap = appendBitmap(this.textBitmap, letterCutOut);
                    this.overlayBitmap = appendBitmap(this.overlayBitmap, this.letterOverlayBitmap);
                    // The text strip goes under the overlay strip and is scaled to three times the
                    // screen size. The result is handed on through
                    // DefaultStickerHolder.resultBitmap, and RESULT_OK carries no intent data.
                    DefaultStickerHolder.resultBitmap = makeThumbnail(overlayBitmaps(this.textBitmap, this.overlayBitmap));
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad exists only once loadNativeBannerAd has run.
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
