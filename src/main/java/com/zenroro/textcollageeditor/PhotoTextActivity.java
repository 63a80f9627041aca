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

public class PhotoTextActivity extends BaseActivity {
    public static File tempImageFile;
    public static boolean firstImageLoad = true;
    public FrameLayout maskLayout;
    public RelativeLayout mainLayout;
    public TextView txtSampleText;
    public LinearLayout changeImageLayout;
    public int textLength = 0;
    public Bitmap textBitmap = null;
    public Bitmap overlayBitmap = null;
    public ImageView ivImage;
    public ImageView ivFrame;
    public Dialog textDialog;
    public EditText edtText;
    public TextView btnDone;
    public TextView btnCancel;
    public int screenWidth;
    public int screenHeight;
    public Bitmap letterBitmap;
    public Bitmap letterOverlayBitmap;
    public Display display;
    public Point displaySize;
    public float scaledWidth;
    public float scaledHeight;
    public int letterPosition;
    public String enteredText;
    public NativeBannerAd nativeBannerAd;

    public PhotoTextActivity() {
        new Matrix();
        letterPosition = 0;
        new Matrix();
        enteredText = null;
    }

    /**
     * Picks a BitmapFactory sample factor from the source bounds in options and a requested width
     * (i) and height (i2). Returns 1 when the source already fits. The result is not a power of
     * two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int i, int i2) {
        int i3 = options.outHeight;
        int i4 = options.outWidth;
        int round;
        if (i3 <= i2 && i4 <= i) {
            round = 1;
        } else {
            // The smaller of the two ratios is kept, so at least one side still reaches its
            // requested size after sampling.
            round = Math.round(((float) i3) / ((float) i2));
            int round2 = Math.round(((float) i4) / ((float) i));
            if (round >= round2) {
                round = round2;
            }
        }
        // Grows the factor until the decoded pixel count is at most twice the requested area. For
        // a 4000x1000 source and a 512x512 request, the start factor is min(round(1000/512)=2,
        // round(4000/512)=8) = 2. That gives 1,000,000 pixels, above 524,288, so the factor
        // becomes 3, giving about 444,444 pixels, and 3 is returned.
        while (((float) (i4 * i3)) / ((float) (round * round)) > ((float) (i * i2 * 2))) {
            round++;
        }
        return round;
    }

    /**
     * Copies in 1 KB chunks until end of stream. It closes neither stream, so the caller does.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[1024];
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                return;
            }
            outputStream.write(bArr, 0, read);
        }
    }

    /**
     * Returns null when the file does not decode.
     */
    public static Bitmap loadRotatedBitmap(String str) {
        float width;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        int i = options.outHeight;
        int i2 = options.outWidth;
        // Fits the target box so its longest side is at most 512 while keeping the aspect ratio. A
        // 4000x3000 source gives a 512x384 target. A square source larger than 512 gives 512x512,
        // and a source that already fits keeps its own size.
        float f = ((float) i2) / ((float) i);
        if (((float) i) > 512.0f || ((float) i2) > 512.0f) {
            if (f < 1.0f) {
                i2 = (int) (((float) i2) * (512.0f / ((float) i)));
                i = 512;
            } else {
                if (f > 1.0f) {
                    width = 512.0f / ((float) i2);
                    i2 = 512;
                    i = (int) (width * ((float) i));
                } else {
                    i2 = 512;
                    i = 512;
                }
            }
        }
        options.inSampleSize = calculateInSampleSize(options, i2, i);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(str, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmap2 = null;
        try {
            bitmap2 = Bitmap.createBitmap(i2, i, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        // After a real decode, outWidth and outHeight hold the sampled bitmap's size. These
        // factors stretch that bitmap onto the target. A 4000x3000 source sampled by 8 decodes to
        // 500x375 and is scaled by 512/500 and 384/375.
        width = ((float) i2) / ((float) options.outWidth);
        float f2 = ((float) i) / ((float) options.outHeight);
        float f3 = ((float) i2) / 2.0f;
        float f4 = ((float) i) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(width, f2, f3, f4);
        Canvas canvas = new Canvas(bitmap2);
        canvas.setMatrix(matrix);
        // Drawing centred on the target and scaling about the centre keeps the image centred.
        // Paint flag 2 is FILTER_BITMAP_FLAG, which smooths the stretch.
        canvas.drawBitmap(bitmap, f3 - ((float) (bitmap.getWidth() / 2)), f4 - ((float) (bitmap.getHeight() / 2)), new Paint(2));
        try {
            // EXIF orientation 6, 3 and 8 mean the stored pixels need a turn of 90, 180 or 270
            // degrees. Any other value, including 0 when the tag is missing, leaves an identity
            // matrix.
            int attributeInt = new ExifInterface(str).getAttributeInt("Orientation", 0);
            Matrix matrix2 = new Matrix();
            if (attributeInt == 6) {
                matrix2.postRotate(90.0f);
            } else if (attributeInt == 3) {
                matrix2.postRotate(180.0f);
            } else if (attributeInt == 8) {
                matrix2.postRotate(270.0f);
            }
            i = bitmap2.getWidth();
            i2 = bitmap2.getHeight();
            bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, i, i2, matrix2, true);
        } catch (IOException e22) {
            e22.printStackTrace();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            return BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.length);
        }
        // Both exits re-encode as JPEG at quality 100 and decode again, so the returned bitmap
        // never carries transparency.
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
        byte[] toByteArray2 = byteArrayOutputStream2.toByteArray();
        return BitmapFactory.decodeByteArray(toByteArray2, 0, toByteArray2.length);
    }

    public final void initViews() {
        this.ivFrame = (ImageView) findViewById(R.id.ivFrame);
        this.ivImage = (ImageView) findViewById(R.id.ivImage);
        this.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 20 brings the edited image back through onActivityResult.
                PhotoTextActivity.this.startActivityForResult(new Intent(PhotoTextActivity.this, ImageEditActivity.class), 20);
            }
        });
        this.ivImage.setOnTouchListener(new ImageTouchListener());
        this.maskLayout = (FrameLayout) findViewById(R.id.rlMaskLayout);
        this.mainLayout = (RelativeLayout) findViewById(R.id.llMain);
        this.txtSampleText = (TextView) findViewById(R.id.txtSamapleText);
        this.changeImageLayout = (LinearLayout) findViewById(R.id.llChangeImage);
        this.changeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                // Request code 1 is the same code setLetterFrame uses, so both picks are handled
                // alike.
                PhotoTextActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    public Bitmap captureMaskLayout() {
        this.maskLayout.setDrawingCacheEnabled(true);
        // Lays the view out at its measured size so the cache matches the current mask size.
        this.maskLayout.layout(0, 0, this.maskLayout.getMeasuredWidth(), this.maskLayout.getMeasuredHeight());
        Bitmap drawingCache = this.maskLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(tempImageFile)) {
            // The PNG written here replaces the content of tempImageFile.
            drawingCache.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Puts the mask back to a centred square as wide as the screen. setLetterFrame resizes it
        // again for the next letter.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        layoutParams.addRule(13, -1);
        this.maskLayout.setLayoutParams(layoutParams);
        return drawingCache;
    }

    public final void initTempFile() {
        // The temp folder is created before the mount check, so it is attempted even when storage
        // is not mounted.
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        new File(externalStorageDirectory + "/" + getString(R.string.app_name) + "/temp").mkdirs();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(externalStorageDirectory);
            stringBuilder.append("/");
            stringBuilder.append(getString(R.string.app_name));
            stringBuilder.append("/temp/");
            tempImageFile = new File(stringBuilder.toString(), "Image_1.jpg");
            try {
                // Opening the stream creates the file, or empties it if it exists.
                new FileOutputStream(tempImageFile).close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // When external storage is not mounted, the app's private files folder is used.
        tempImageFile = new File(getFilesDir(), "Image_1.jpg");
    }

    public final void showTextDialog() {
        this.textDialog = new Dialog(this);
        // Feature 1 is FEATURE_NO_TITLE, and it has to be requested before setContentView.
        this.textDialog.requestWindowFeature(1);
        this.textDialog.setContentView(R.layout.edit_text_latter_dialog);
        this.btnDone = (TextView) this.textDialog.findViewById(R.id.btnEdittextDone);
        this.btnCancel = (TextView) this.textDialog.findViewById(R.id.btnEdittextCancel);
        this.edtText = (EditText) this.textDialog.findViewById(R.id.edtText);
        this.textDialog.show();
        // The dialog cannot be dismissed by back or an outside tap. Cancel closes the whole
        // screen.
        this.textDialog.setCancelable(false);
        this.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"DefaultLocale"})
            public void onClick(View view) {
                PhotoTextActivity.this.enteredText = PhotoTextActivity.this.edtText.getText().toString();
                // Only the letters A to Z have masks, so anything else is refused.
                if (!PhotoTextActivity.this.enteredText.matches("[a-zA-Z]+")) {
                    Toast.makeText(PhotoTextActivity.this.getApplicationContext(), "Please enter any word!!", 1).show();
                    return;
                }
                PhotoTextActivity.this.textLength = PhotoTextActivity.this.enteredText.length();
                PhotoTextActivity.this.showNextLetter();
                PhotoTextActivity.this.textDialog.dismiss();
                // The sample line always shows the text in upper case, whatever case was typed.
                PhotoTextActivity.this.txtSampleText.setText(PhotoTextActivity.this.enteredText.toUpperCase());
            }
        });
        this.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoTextActivity.this.textDialog.dismiss();
                PhotoTextActivity.this.finish();
            }
        });
    }

    public final void loadNativeBannerAd() {
        this.nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    PhotoTextActivity.this.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    PhotoTextActivity.this.findViewById(R.id.loadFailed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An ad that is already invalidated is not rendered.
                if (ad.isAdInvalidated()) {
                    return;
                }
                try {
                    PhotoTextActivity.this.findViewById(R.id.txtLoading).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                View render = NativeBannerAdView.render(PhotoTextActivity.this, PhotoTextActivity.this.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                LinearLayout linearLayout = (LinearLayout) PhotoTextActivity.this.findViewById(R.id.native_ad_container);
                linearLayout.addView(render);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeBannerAd.loadAd();
    }

    /**
     * Same fit as loadScaledBitmap but at three times the screen size. A landscape result on a
     * 1080-wide screen is 3240 wide.
     */
    public Bitmap makeThumbnail(Bitmap original) {
        if (original.getWidth() >= original.getHeight()) {
            this.scaledHeight = ((float) original.getHeight()) / ((float) original.getWidth());
            this.scaledHeight = this.scaledHeight * ((float) (this.screenWidth * 3));
            return ThumbnailUtils.extractThumbnail(original, this.screenWidth * 3, (int) this.scaledHeight);
        }
        this.scaledWidth = ((float) original.getWidth()) / ((float) original.getHeight());
        this.scaledWidth = (this.scaledWidth * ((float) (this.screenHeight * 3))) - 160.0f;
        return ThumbnailUtils.extractThumbnail(original, (int) this.scaledWidth, (this.screenHeight * 3) - 160);
    }

    // Removes the opaque parts of the mask from the captured image.
    public final Bitmap cutOutBitmap(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        // DST_OUT keeps the captured pixels only where the mask is transparent. The result takes
        // the mask's size, and anything of the capture beyond it is dropped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return createBitmap;
    }

    public Bitmap overlayBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        // The result takes the second bitmap's size, and the first is drawn underneath it.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, null);
        return createBitmap;
    }

    public Bitmap appendBitmap(Bitmap bitmap, Bitmap bitmap2) {
        // Widths add up, but the height is the second bitmap's. A taller first bitmap is cropped
        // at the bottom, and a shorter one leaves a transparent band. The strips start as
        // blank_image, so each letter lands to the right of it.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() + bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(bitmap2, (float) bitmap.getWidth(), 0.0f, null);
        return createBitmap;
    }

    public final Bitmap loadScaledBitmap(String str) {
        int i;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        int i2 = options.outWidth;
        int i3 = options.outHeight;
        int i4 = 1;
        while (true) {
            // Halves the sample factor's target until both sides are at most 1000. A 4032x3024
            // source goes to 2016x1512, then 1008x756, then 504x378, giving a factor of 8.
            if (i2 <= 1000 && i3 <= 1000) {
                break;
            }
            i2 /= 2;
            i3 /= 2;
            i4 *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = i4;
        Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
        // Landscape or square images fit the screen width with the height kept in ratio. A 504x378
        // decode on a 1080-wide screen becomes 1080x810. Portrait images fit the screen height
        // minus 160, and the width is also reduced by 160 after scaling.
        if (decodeFile.getWidth() >= decodeFile.getHeight()) {
            this.scaledHeight = ((float) decodeFile.getHeight()) / ((float) decodeFile.getWidth());
            i = this.screenWidth;
            this.scaledHeight = this.scaledHeight * ((float) i);
            return ThumbnailUtils.extractThumbnail(decodeFile, i, (int) this.scaledHeight);
        }
        this.scaledWidth = ((float) decodeFile.getWidth()) / ((float) decodeFile.getHeight());
        this.scaledWidth = (this.scaledWidth * ((float) this.screenHeight)) - 160.0f;
        i = this.screenHeight;
        return ThumbnailUtils.extractThumbnail(decodeFile, (int) this.scaledWidth, i - 160);
    }

    /**
     * Reads the letter first and then advances, so after the dialog's first call letterPosition is
     * already 1.
     */
    public final void showNextLetter() {
        setLetterFrame(this.enteredText.charAt(this.letterPosition));
        this.letterPosition++;
        Log.i("", "position=" + this.letterPosition);
    }

    // Loads the mask and overlay images of the letter, then asks for a photo to fill it.
    @SuppressLint({"NewApi"})
    public final void setLetterFrame(char letter) {
        // Only A to Z, in either case, load new bitmaps. Any other character keeps the previous
        // letter's bitmaps.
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
        // Sizes the mask to the letter image. Rule 13 with -1 is CENTER_IN_PARENT set to true.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.letterBitmap.getWidth(), this.letterBitmap.getHeight());
        layoutParams.addRule(13, -1);
        this.maskLayout.setLayoutParams(layoutParams);
        findViewById(R.id.ivFrame).setBackground(new BitmapDrawable(this.letterBitmap));
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. Cancelled picks and edits change nothing.
        if (i2 == -1) {
            switch (i) {
                case 1:
                    try (InputStream openInputStream = getContentResolver().openInputStream(intent.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(tempImageFile)) {
                        // The picked image is copied into tempImageFile first, so later loads and
                        // captures all work from that one path. Any failure on the way shows the
                        // toast and leaves the image unchanged.
                        copyStream(openInputStream, fileOutputStream);
                        fileOutputStream.close();
                        this.ivImage.setImageBitmap(loadScaledBitmap(tempImageFile.getAbsolutePath()));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this, "File not Exist !", 0).show();
                        return;
                    }
                case 20:
                    // ImageEditActivity sets firstImageLoad before each OK result, so every edit
                    // result is loaded here.
                    if (firstImageLoad) {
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
        initTempFile();
        this.display = ((WindowManager) getBaseContext().getSystemService("window")).getDefaultDisplay();
        this.displaySize = new Point();
        // Display.getSize exists from API 13 onward. Older versions read the deprecated width and
        // height.
        if (Build.VERSION.SDK_INT > 12) {
            this.display.getSize(this.displaySize);
            this.screenWidth = this.displaySize.x;
            this.screenHeight = this.displaySize.y;
        } else {
            this.screenWidth = this.display.getWidth();
            this.screenHeight = this.display.getHeight();
        }
        // Until a letter is chosen, the mask is a centred square as wide as the screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        layoutParams.addRule(13, -1);
        this.maskLayout.setLayoutParams(layoutParams);
        showTextDialog();
        // Both strips start from the same blank image, which the letters are appended to.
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
                Bitmap captureMaskLayout;
                // letterPosition counts letters already handed to setLetterFrame. While it is
                // below textLength, this step stores the current letter and moves on. For "LOVE",
                // taps at positions 1, 2 and 3 append a letter and show the next one. The tap at 4
                // appends the last letter and finishes.
                if (this.textLength > this.letterPosition) {
                    this.overlayBitmap = appendBitmap(this.overlayBitmap, this.letterOverlayBitmap);
                    // The captured bitmap is the view's own drawing cache, so it is cut out before
                    // the cache is switched off.
                    captureMaskLayout = cutOutBitmap(captureMaskLayout(), this.letterBitmap);
                    showNextLetter();
                    this.maskLayout.setDrawingCacheEnabled(false);
                    this.textBitmap = appendBitmap(this.textBitmap, captureMaskLayout);
                } else if (this.letterBitmap == null) {
                    Toast.makeText(this, "Please Enter Any Text", 1).show();
                } else {
                    captureMaskLayout = cutOutBitmap(captureMaskLayout(), this.letterBitmap);
                    this.maskLayout.setDrawingCacheEnabled(false);
                    this.textBitmap = appendBitmap(this.textBitmap, captureMaskLayout);
                    this.overlayBitmap = appendBitmap(this.overlayBitmap, this.letterOverlayBitmap);
                    // The stored text strip has the overlay strip drawn over it, then is resized
                    // to three times the screen before it is handed over in
                    // DefaultStickerHolder.resultBitmap.
                    DefaultStickerHolder.resultBitmap = makeThumbnail(overlayBitmaps(this.textBitmap, this.overlayBitmap));
                    setResult(-1);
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
        // Releases the ad if loadNativeBannerAd created one.
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
