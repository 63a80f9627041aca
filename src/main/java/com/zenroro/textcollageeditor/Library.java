/*
 * Shows a grid of the images that ImageStore.collectImages finds under the app-named folder on
 * external storage, kept in the shared static list ImageStore.images. The list is rebuilt, sorted
 * in descending order and bound to a new adapter on every resume, and tapping a cell opens
 * LibraryFullImage with that cell's index. On API 23 and up, scanning waits for read permission,
 * which is asked for at most once per screen, plus one retry after a denial. A native banner ad
 * loads into a container.
 */
package com.zenroro.textcollageeditor;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.ImageGridAdapter;
import com.BaseActivity;
import com.ImageStore;

import java.io.File;
import java.util.Collections;

public class Library extends BaseActivity {

    public GridView gridView;
    /**
     * Created anew on every resume over the shared static list.
     */
    public ImageGridAdapter imageAdapter;
    public ImageView emptyView;
    public NativeBannerAd bannerAd;
    /** Set once loadImagesIfPermitted has asked, so a resume after a denial asks nothing. */
    public boolean readPermissionAsked = false;

    /**
     * Same flow as in the editor screen, but renders the taller 100-dp banner type.
     */
    public final void loadBannerAd() {
        bannerAd= new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        NativeAdListener  nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    findViewById(R.id.loadFailed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad.isAdInvalidated()) {
                    return;
                }

                // Inflate Native Banner Ad into Container
                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                View adView = NativeBannerAdView.render(Library.this, bannerAd, NativeBannerAdView.Type.HEIGHT_100);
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
    public final void populateGrid() {
        emptyView = (ImageView) findViewById(R.id.novideoimg);
        gridView = (GridView) findViewById(R.id.lstList);
        loadImagesIfPermitted(); //fills ImageStore.images once storage can be read
        // Decided right after loadImagesIfPermitted; when no scan ran, the static list still holds
        // whatever an earlier scan left in it.
        if (ImageStore.images.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        // Natural order of the elements, then reversed, so the grid shows them in descending
        // order; this sorts the shared list in place.
        Collections.sort(ImageStore.images);
        Collections.reverse(ImageStore.images);
        imageAdapter = new ImageGridAdapter(this, ImageStore.images);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(Library.this,
                        LibraryFullImage.class);
                // passing array index
                i.putExtra("img", position);
                startActivity(i);
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        populateGrid();
    }
    public final void scanImages(){
        // Clearing first keeps repeated scans from adding the same files twice.
        ImageStore.images.clear(); //clears earlier found images
        String path = Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name)+"/";
        ImageStore.collectImages(new File(path)); //populate ImageStore.images
    }
    /**
     * Scans right away below API 23 or when read access is already granted. Otherwise it asks with
     * request code 5, once for this screen.
     */
    public final void loadImagesIfPermitted() {
        // Below API 23 read access is granted at install time, so no prompt is needed.
        if (Build.VERSION.SDK_INT < 23) {
            scanImages();
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                scanImages();
            }
            else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !readPermissionAsked) {
                readPermissionAsked = true;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},5);
            }
        }
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // grantResults is empty when the request is interrupted: then nothing is asked
                // again. A denial asks once more with code 6, whose answer asks nothing; a grant
                // there is scanned on the resume that follows it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The resume after the dialog closes runs populateGrid, which rescans and
                    // rebuilds the grid from this result.
                    scanImages();
                }
                else if (grantResults.length > 0) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},6);
                    }
                }
        }
        return;
    }
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        loadBannerAd();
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
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
