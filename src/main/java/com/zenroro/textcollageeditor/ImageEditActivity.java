/*
 * Loads the image file named by PhotoTextActivity.tempImageFile into a preview and lets the user
 * blur it with a slider, rotate it in 90-degree steps, mirror the preview, replace it with a
 * gallery pick, or apply one of 22 EffectFilters effects. currentBitmap is the unblurred working
 * image: rotation and gallery picks replace it, while blur is only displayed. Two flags keep the
 * blur slider and the effects strip from showing together. On Done the visible frame is drawn to a
 * bitmap, its transparent border is trimmed, a JPEG is written, and its path is handed back
 * through PhotoTextActivity's static fields with RESULT_OK.
 */
package com.zenroro.textcollageeditor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.BaseActivity;
import com.EffectFilters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for every toolbar and effect button, so all taps arrive in onClick
 * and are told apart by view id.
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener {

    //effect 1 to 22
    public ImageView effectToggleView,blurView,galleryView,rotateView,flipView,previewView,effectOriginalView,effect1View,effect2View,effect3View,effect4View,effect5View,effect6View,effect7View,effect8View,effect9View,effect10View,effect11View,effect12View,effect13View,effect14View,effect15View,effect16View,effect17View,effect18View,effect19View,effect20View,effect21View,effect22View;
    /**
     * captureLayout draws this frame rather than currentBitmap, so the saved image is whatever the
     * frame displays at the moment Done is tapped.
     */
    public FrameLayout mainFrame;
    /**
     * Its progress value becomes blurRadius directly; blurBitmap then clamps it into the range the
     * blur intrinsic accepts.
     */
    public SeekBar blurSeekBar;
    public HorizontalScrollView effectsScroll; //scroll bar
    public Uri selectedImageUri;
    /**
     * Starts as the same object as currentBitmap; a gallery pick sets both to the newly loaded
     * image.
     */
    public Bitmap originalBitmap;
    public NativeBannerAd bannerAd;
    /* Both flags are true while the blur seek bar / the effects strip is hidden,
       so that the next tap on its button opens it */
    public boolean blurPanelHidden=true,effectsPanelHidden=true;
    /**
     * Set to 90 on every rotate tap, so it holds the step of one tap, not the total angle turned
     * so far.
     */
    public int rotationDegrees =0;
    /**
     * The unblurred working image: rotation replaces it, and the slider reads it but never writes
     * the blurred result back, so blur never builds up.
     */
    public Bitmap currentBitmap;
    /**
     * Filled by saveBitmap before the write is attempted; menu_done reads it only after saveBitmap
     * returned true.
     */
    public String savedImagePath;
    /**
     * True while the preview is unmirrored, so the next flip tap turns it to rotationY 180.
     */
    public boolean flipForward=true; //towards right
    /**
     * Starts at 2.0, so a rotation before the slider is touched already shows the image blurred at
     * radius 2.
     */
    public float blurRadius=2.0f;
    /**
     * Static, so it outlives this activity instance; it holds the last capture, or null when
     * cropToContent found no visible pixel.
     */
    public static Bitmap composedBitmap;
    @Override
    public void onClick(View view) {
        // Toolbar branches also reset the two panel flags and visibilities together, so a flag
        // never disagrees with what is on screen.
        switch (view.getId()){
            case R.id.iv_effact:
                // Opening the strip also hides the blur slider and marks it hidden, so a later
                // blur tap opens the slider instead of closing it.
                if (effectsPanelHidden) {
                    effectsPanelHidden =false;
                    //show effect layer
                    blurPanelHidden=true; //forces blur panel to be hidden
                    blurSeekBar.setVisibility(View.GONE);
                    effectsScroll.setVisibility(View.VISIBLE);
                }
                else{
                    //hide both panels
                    blurSeekBar.setVisibility(View.GONE);
                    effectsScroll.setVisibility(View.GONE);
                    //update state variables
                    blurPanelHidden=true;
                    effectsPanelHidden =true;
                }
                break;
            case R.id.iv_Blur:
                // Mirror of the effects branch: showing the slider closes the effects strip and
                // marks it hidden.
                if (blurPanelHidden) {
                    //show blur seek bar
                    blurSeekBar.setVisibility(View.VISIBLE);
                    effectsScroll.setVisibility(View.GONE);
                    //update state variables
                    effectsPanelHidden =true;
                    blurPanelHidden=false;
                }
                else{
                    //hide both panels
                    blurPanelHidden=true;
                    blurSeekBar.setVisibility(View.GONE);
                    effectsScroll.setVisibility(View.GONE);
                    //update state variables
                    effectsPanelHidden =true;
                }
                break;
            // Closes both panels before anything else, so they are shut whether the picker opens
            // or a permission prompt appears.
            case R.id.iv_Gallary:
                blurPanelHidden=true;///blur panel to be hidden
                blurSeekBar.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                effectsPanelHidden =true;
                // Below API 23 read access is granted at install time, so the picker can open
                // without asking.
                if (Build.VERSION.SDK_INT < 23) {//runtime permissions start with API 23
                    openGallery();
                } else if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1; this branch only asks for access and does not open the
                        // picker itself.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }

                break;
            case R.id.iv_Rotate:
                // Rotation happens first, then both panels are closed, so the rotate button also
                // dismisses an open slider or strip.
                rotateImage();
                //update state variables
                blurSeekBar.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                blurPanelHidden=true;
                effectsPanelHidden =true;
                break;
            case R.id.iv_Flip:
                //update state variables
                blurSeekBar.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                blurPanelHidden=true;
                effectsPanelHidden =true;
                //now do flipping
                if(flipForward) {
                    previewView.setRotationY(180);
                    flipForward=false;
                }else{
                    previewView.setRotationY(360);
                    flipForward=true;
                }
                break;
            // Effect taps leave the strip open and the flags unchanged, so several effects can be
            // tried in a row on the preview.
            case R.id.ef_original:
                EffectFilters.applyOriginal(previewView);
                break;
            case R.id.ef1:
                EffectFilters.applyEffect1(previewView);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(previewView);
                break;
            case R.id.ef3:
                EffectFilters.applyEffect3(previewView);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(previewView);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(previewView);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(previewView);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(previewView);
                break;
            case R.id.ef8:
                EffectFilters.applyEffect8(previewView);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(previewView);
                break;
            case R.id.ef10:
                EffectFilters.applyEffect10(previewView);
                break;
            case R.id.ef11:
                EffectFilters.applyEffect11(previewView);
                break;
            case R.id.ef12:
                EffectFilters.applyEffect12(previewView);
                break;
            case R.id.ef13:
                EffectFilters.applyEffect13(previewView);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(previewView);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(previewView);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(previewView);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(previewView);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(previewView);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(previewView);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(previewView);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(previewView);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(previewView);
                break;
        }
    }
    /**
     * Must run before initEffectButtons, which uses effectsScroll set here;
     * PhotoTextActivity.tempImageFile must already point at a file when this screen starts.
     */
    public final void initViews(){
        previewView = (ImageView) findViewById(R.id.iv_showimage);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null
        // then reaches the preview and the later rotate and blur calls.
        currentBitmap = BitmapFactory.decodeFile(PhotoTextActivity.tempImageFile.getAbsolutePath());
        originalBitmap = currentBitmap;
        previewView.setImageBitmap(originalBitmap);
        effectToggleView = (ImageView) findViewById(R.id.iv_effact);
        effectToggleView.setOnClickListener(this);
        effectsScroll =(HorizontalScrollView) findViewById(R.id.HL_Effact);
        galleryView =(ImageView) findViewById(R.id.iv_Gallary);
        galleryView.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.MainFrame);
        blurView = (ImageView) findViewById(R.id.iv_Blur);
        blurView.setOnClickListener(this);
        rotateView = (ImageView) findViewById(R.id.iv_Rotate);
        rotateView.setOnClickListener(this);
        flipView = (ImageView) findViewById(R.id.iv_Flip);
        flipView.setOnClickListener(this);
        blurSeekBar = (SeekBar) findViewById(R.id.blurseekBar);
        // Each change blurs currentBitmap from scratch, so moving from 10 to 5 gives radius 5, not
        // 15; the work runs on the UI thread for every step of the slider.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurRadius = progress;
                previewView.setImageBitmap(blurBitmap(currentBitmap, blurRadius));
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    /**
     * Each tap turns the working image another 90 degrees clockwise, so four taps bring it back to
     * its first orientation.
     */
    public final void rotateImage() {
        rotationDegrees=90;
        // A 90-degree turn swaps the dimensions: an 800x600 bitmap comes back as 600x800.
        currentBitmap = rotateBitmap(currentBitmap,rotationDegrees);
        // As with the slider, the blur is only displayed and currentBitmap stays unblurred, so
        // rotations do not stack blur.
        previewView.setImageBitmap(blurBitmap(currentBitmap, blurRadius));
    }
    /**
     * Finds the bounding box of all pixels whose alpha is above zero by reading every pixel with
     * getPixel, and returns that region as a new bitmap, or null when every pixel is fully
     * transparent.
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sentinels sit outside the image (top = height, bottom = -1), so if no pixel is found the
        // box stays inverted and the check below fails.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        //calculate crop area
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                //checks if the alpha value of the pixel is not zero
                if ((bitmap.getPixel(x, y) >> 24 & 0xFF) > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        //crop bitmap to calculated area
        if (right >= left && bottom >= top) {
            // Bounds are inclusive, hence the +1: visible pixels spanning x 3..7 and y 2..4 give
            // createBitmap(bitmap, 3, 2, 5, 3).
            return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        }
        return null;
    }
    /**
     * Requests one native banner using the ad unit id from the fb_native_banner string; the
     * listener below runs later, when the load finishes.
     */
    public final void loadBannerAd() {
        bannerAd= new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        NativeAdListener  nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Wrapped in try so that a layout without these views makes findViewById return
                // null and the resulting exception is caught instead of ending the callback.
                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    findViewById(R.id.loadFailed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An invalidated ad is not rendered, so the container stays empty.
                if (ad.isAdInvalidated()) {
                    return;
                }

                // Inflate Native Banner Ad into Container
                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Renders at the 50-dp height type and appends it to native_ad_container.
                View adView = NativeBannerAdView.render(ImageEditActivity.this, bannerAd, NativeBannerAdView.Type.HEIGHT_50);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Set the listener
        bannerAd.setAdListener(nativeAdListener);
        // Request an ad
        bannerAd.loadAd();
    }
    /**
     * Binds the 23 effect buttons, shows each button's own effect on its own image so the strip
     * previews the results, and hides the strip.
     */
    public final void initEffectButtons() {
        effectOriginalView =(ImageView) findViewById(R.id.ef_original);
        effectOriginalView.setOnClickListener(this);
        effect1View =(ImageView) findViewById(R.id.ef1);
        effect1View.setOnClickListener(this);
        effect2View =(ImageView) findViewById(R.id.ef2);
        effect2View.setOnClickListener(this);
        effect3View =(ImageView) findViewById(R.id.ef3);
        effect3View.setOnClickListener(this);
        effect4View =(ImageView) findViewById(R.id.ef4);
        effect4View.setOnClickListener(this);
        effect5View =(ImageView) findViewById(R.id.ef5);
        effect5View.setOnClickListener(this);
        effect6View =(ImageView) findViewById(R.id.ef6);
        effect6View.setOnClickListener(this);
        effect7View =(ImageView) findViewById(R.id.ef7);
        effect7View.setOnClickListener(this);
        effect8View =(ImageView) findViewById(R.id.ef8);
        effect8View.setOnClickListener(this);
        effect9View =(ImageView) findViewById(R.id.ef9);
        effect9View.setOnClickListener(this);
        effect10View =(ImageView) findViewById(R.id.ef10);
        effect10View.setOnClickListener(this);
        effect11View =(ImageView) findViewById(R.id.ef11);
        effect11View.setOnClickListener(this);
        effect12View =(ImageView) findViewById(R.id.ef12);
        effect12View.setOnClickListener(this);
        effect13View =(ImageView) findViewById(R.id.ef13);
        effect13View.setOnClickListener(this);
        effect14View =(ImageView) findViewById(R.id.ef14);
        effect14View.setOnClickListener(this);
        effect15View =(ImageView) findViewById(R.id.ef15);
        effect15View.setOnClickListener(this);
        effect16View =(ImageView) findViewById(R.id.ef16);
        effect16View.setOnClickListener(this);
        effect17View =(ImageView) findViewById(R.id.ef17);
        effect17View.setOnClickListener(this);
        effect18View =(ImageView) findViewById(R.id.ef18);
        effect18View.setOnClickListener(this);
        effect19View =(ImageView) findViewById(R.id.ef19);
        effect19View.setOnClickListener(this);
        effect20View =(ImageView) findViewById(R.id.ef20);
        effect20View.setOnClickListener(this);
        effect21View =(ImageView) findViewById(R.id.ef21);
        effect21View.setOnClickListener(this);
        effect22View =(ImageView) findViewById(R.id.ef22);
        effect22View.setOnClickListener(this);

        // Each call styles the button image itself, not the preview, so every thumbnail shows what
        // its effect would look like.
        EffectFilters.applyOriginal(effectOriginalView);
        EffectFilters.applyEffect1(effect1View);
        EffectFilters.applyEffect2(effect2View);
        EffectFilters.applyEffect3(effect3View);
        EffectFilters.applyEffect4(effect4View);
        EffectFilters.applyEffect5(effect5View);
        EffectFilters.applyEffect6(effect6View);
        EffectFilters.applyEffect7(effect7View);
        EffectFilters.applyEffect8(effect8View);
        EffectFilters.applyEffect9(effect9View);
        EffectFilters.applyEffect10(effect10View);
        EffectFilters.applyEffect11(effect11View);
        EffectFilters.applyEffect12(effect12View);
        EffectFilters.applyEffect13(effect13View);
        EffectFilters.applyEffect14(effect14View);
        EffectFilters.applyEffect15(effect15View);
        EffectFilters.applyEffect16(effect16View);
        EffectFilters.applyEffect17(effect17View);
        EffectFilters.applyEffect18(effect18View);
        EffectFilters.applyEffect19(effect19View);
        EffectFilters.applyEffect20(effect20View);
        EffectFilters.applyEffect21(effect21View);
        EffectFilters.applyEffect22(effect22View);
        // Starts hidden to match effectsPanelHidden being true, so the first effects tap opens the
        // strip.
        effectsScroll.setVisibility(View.GONE);
    }
    /**
     * Capture first, so composedBitmap holds the same image that is written to disk. Returns false
     * when nothing was written.
     */
    public final boolean saveEditedImage(){
        composedBitmap = captureLayout();
        return saveBitmap(composedBitmap);
    }
    /**
     * Clamps the radius into (0, 25], the range ScriptIntrinsicBlur accepts: 40 becomes 25, 12
     * stays 12, and 0 or anything negative becomes 0.1. The input bitmap is only read; a new
     * same-sized bitmap is returned.
     */
    @TargetApi(17)
    public final Bitmap blurBitmap(Bitmap bitmap,float radius) {
        if(radius>0.0f) {
            if (radius > 25.0f)radius=25.0f; //max 25
        }else
            radius=0.1f; //minimum required
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A new RenderScript context is created on each call and destroyed before returning, so no
        // native state is kept between slider steps.
        RenderScript rs = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // U8_4 is four bytes per pixel, matching the ARGB_8888 output bitmap created above.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        rs.destroy();
        return outputBitmap;
    }
    /**
     * Draws the frame at its current size into an ARGB_8888 bitmap and trims fully transparent
     * edges; if the frame draws an opaque background, no pixel is transparent and nothing is
     * trimmed.
     */
    public final Bitmap captureLayout() {
        // Bitmap.createBitmap throws for a zero width or height, so this must run after mainFrame
        // has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainFrame.draw(canvas);
        bitmap=cropToContent(bitmap);
        //this crop sometimes leads to null bitmap
        return bitmap;
    }
    /**
     * Request code 2 is the one onActivityResult checks for.
     */
    public final void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }
    /**
     * A positive angle turns clockwise on screen; with a matrix, createBitmap sizes the result to
     * fit the rotated bounds and the true flag smooths the resampling.
     */
    public Bitmap rotateBitmap(Bitmap bitmap,float theta) {
        Matrix matrix = new Matrix();
        matrix.postRotate(theta);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Writes a JPEG under Image/<app_name> on external storage and records its path in
     * savedImagePath. menu_done reads that path right after this returns true; false means the
     * file was not written.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        Log.v("TAG","saveImageInCache is called");
        File externalStorage = Environment.getExternalStorageDirectory();
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below throws and the method returns false.
        File imageDirectory = new File(externalStorage.getAbsolutePath()+"/Image/"+getResources().getString(R.string.app_name));
        imageDirectory.mkdirs();
        // The name is unique only to the second, since the timestamp has no finer part.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "3DCollageEdit_"+ timeStamp + ".jpeg";
        File imageFile = new File(imageDirectory, imageFileName);
        imageFile.renameTo(imageFile);
        String scannedPath="file://"+externalStorage.getAbsolutePath()+"/Image/"+getResources().getString(R.string.app_name)+"/"+imageFileName;
        savedImagePath = externalStorage.getAbsolutePath()+"/Image/"+getResources().getString(R.string.app_name)+"/"+imageFileName;
        Log.d("cache uri=",scannedPath);
        // Try-with-resources closes the stream even when compress or the broadcast throws.
        try (OutputStream fout = new FileOutputStream(imageFile)) {
            // JPEG has no alpha channel, so transparent areas do not survive; a null capture from
            // cropToContent throws here and is caught, making the method return false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            // Asks the media scanner to index the new file so that gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.fromFile(new File(scannedPath))));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2){
            selectedImageUri = data.getData();
            //let user select the image from gallery
            try {
                // If this throws, originalBitmap keeps the previous image, which is then shown
                // again.
                originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();

            }
            // Replaces the working image, so earlier rotations are dropped and the new image is
            // shown unblurred until the slider moves or rotate is tapped.
            currentBitmap = originalBitmap;
            previewView.setImageBitmap(currentBitmap);
        }
    }

    /**
     * Asks before leaving; Yes finishes without calling setResult, so the caller gets the default
     * RESULT_CANCELED, and No just dismisses the dialog.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit without saving image?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        initViews();
        initEffectButtons();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                blurPanelHidden=true; //forces blur panel to be hidden
                blurSeekBar.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                effectsPanelHidden =true;
                onBackPressed();
                return true;
            case R.id.menu_done:
                blurPanelHidden=true; //forces blur panel to be hidden
                blurSeekBar.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                effectsPanelHidden =true;
                // On failure the screen stays open, so the user can try again.
                if (!saveEditedImage()) { //capture changes in layer and save
                    Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Publishes the saved file back through PhotoTextActivity's static fields before
                // finishing, so the calling screen sees the new image once it resumes.
                PhotoTextActivity.firstImageLoad =true;
                PhotoTextActivity.tempImageFile = new File(savedImagePath);

                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
