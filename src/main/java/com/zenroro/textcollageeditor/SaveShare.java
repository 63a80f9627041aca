/*
 * Shows the collage just saved by CollageEditActivity, reading its static bitmap and file path,
 * and shares that file to other apps. Share taps all go through onClick: one button opens a system
 * chooser, four others set a fixed target package on the same ACTION_SEND intent and show a toast
 * if starting it fails. onCreate also shows a rating dialog from DialogHelper whose confirm action
 * opens the store listing, then starts loading a native banner ad that is destroyed in onDestroy.
 * setContentView must run before bindViews and loadBannerAd, since both look up views in that
 * layout.
 */
package com.zenroro.textcollageeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.DialogHelper;
import com.BaseActivity;
import com.ImageStore;

import java.io.File;
import java.util.ArrayList;

public class SaveShare extends BaseActivity implements View.OnClickListener {
    public ArrayList<String> cachedPaths = new ArrayList<>();
    public ImageView facebookButton;
    public ImageView hikeButton;
    public ImageView instagramButton;
    public ImageView previewImage;
    public TextView pathText;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public ImageView shareMoreButton;
    public ArrayList<String> tempPaths = new ArrayList<>();
    public ImageView whatsappButton;
    /**
     * Stays null until loadBannerAd runs, which is why onDestroy checks for null before destroying
     * it.
     */
    public NativeBannerAd bannerAd = null;

    /**
     * The listener is attached before loadAd is called so every callback of this request reaches
     * it; the ad unit id comes from the fb_native_banner string resource.
     */
    public final void loadBannerAd() {
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));

        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading media
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure both the loading text and the failure view are hidden; the try block
                // keeps a missing view from throwing out of the callback.
                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                    findViewById(R.id.loadFailed).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An invalidated ad is not shown, and the loading text then stays visible.
                if(ad.isAdInvalidated()) {
                    return;
                }
                try {
                    findViewById(R.id.txtLoading).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Inflate Native Banner Ad into Container
                View adView = NativeBannerAdView.render(SaveShare.this, bannerAd, NativeBannerAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        bannerAd.loadAd();
    }

    /**
     * Reads static results left by CollageEditActivity; captureMainFrameBitmap and savedImagePath must be
     * set before this activity starts, or the preview and path come up empty.
     */
    public final void bindViews() {
        // The preview bitmap and the path text both come from CollageEditActivity's static fields,
        // not from intent extras.
        previewImage = (ImageView) findViewById(R.id.finalimg);
        previewImage.setImageBitmap(CollageEditActivity.captureMainFrameBitmap);
        pathText = (TextView) findViewById(R.id.ic_path);
        pathText.setText(CollageEditActivity.savedImagePath);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        hikeButton = (ImageView) findViewById(R.id.iv_hike);
        hikeButton.setOnClickListener(this);
        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
    }

    public void openPlayStore() {
        // The market scheme opens the app's own store listing, keyed by this package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent goToAppStore = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToAppStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Every case returns right after its work, so no case falls through into the next.
        switch (view.getId()) {
            case R.id.iv_Share_More:
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", ImageStore.appName + " \nCreate By : " + ImageStore.authorName);
                sendIntent.setType("image/*");
                // The shared file is the one at CollageEditActivity.savedImagePath, exposed as a
                // content URI through the package's ".provider" FileProvider authority.
                sendIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(CollageEditActivity.savedImagePath)));
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                return;
            case R.id.iv_facebook:
                try {
                    Intent facebookApp = new Intent("android.intent.action.SEND");
                    facebookApp.putExtra("android.intent.extra.TEXT", ImageStore.appName + " \nCreate By : " + ImageStore.authorName);
                    facebookApp.setType("image/*");
                    facebookApp.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(CollageEditActivity.savedImagePath)));
                    facebookApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    facebookApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // setPackage limits the intent to that one app; if it is not installed
                    // startActivity throws ActivityNotFoundException, which the catch below turns
                    // into a toast.
                    facebookApp.setPackage("com.facebook.katana");
                    startActivity(facebookApp);
                    return;
                } catch (Exception e) {
                    // Any exception in the try block, not only a missing app, ends here.
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_hike:
                try {
                    Intent hikeApp = new Intent("android.intent.action.SEND");
                    hikeApp.putExtra("android.intent.extra.TEXT", ImageStore.appName + " \nCreate By : " + ImageStore.authorName);
                    hikeApp.setType("image/*");
                    hikeApp.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(CollageEditActivity.savedImagePath)));
                    hikeApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hikeApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Same intent as the other direct-share cases, only the target package
                    // differs.
                    hikeApp.setPackage("com.bsb.hike");
                    startActivity(hikeApp);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_instagram:
                try {
                    Intent instaApp = new Intent("android.intent.action.SEND");
                    instaApp.putExtra("android.intent.extra.TEXT", ImageStore.appName + " \nCreate By : " + ImageStore.authorName);
                    instaApp.setType("image/*");
                    instaApp.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(CollageEditActivity.savedImagePath)));
                    instaApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    instaApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Same pattern: a failure from FileProvider or startActivity alike ends in the
                    // toast.
                    instaApp.setPackage("com.instagram.android");
                    startActivity(instaApp);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_whatsapp:
                try {
                    Intent whatsappApp = new Intent("android.intent.action.SEND");
                    whatsappApp.putExtra("android.intent.extra.TEXT", ImageStore.appName + " \nCreate By : " + ImageStore.authorName);
                    whatsappApp.setType("image/*");
                    whatsappApp.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(CollageEditActivity.savedImagePath)));
                    whatsappApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    whatsappApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Same pattern again, with this case's own package and toast text.
                    whatsappApp.setPackage("com.whatsapp");
                    startActivity(whatsappApp);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                // Views with any other id are ignored.
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_share);
        // The three path lists are emptied each time the activity is created.
        selectedPaths.clear();
        tempPaths.clear();
        cachedPaths.clear();
        // Must come after setContentView, or findViewById in bindViews finds no views.
        bindViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);

        // The dialog uses a 4-unit corner radius and the app accent color; only its confirm
        // callback is handled, which opens the store listing.
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(SaveShare.this);
        builder.setRadius(4f);
        builder.setAccentColor(R.color.colorAccent);
        // Set listeners
        builder.setListener(new DialogHelper.DialogBuilder.ConfirmListener() {
            @Override
            public void onConfirm(String dialogTag) {
                openPlayStore();
            }
        });
        // The dialog is built and shown on every onCreate, before the ad request starts.
        builder.build().show();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the null check covers an onCreate that ended before
        // loadBannerAd was reached.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The up arrow behaves like the back button here.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId != R.id.menu_home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Opens Library in a new task and then finishes, so the user lands on the library
            // screen.
            Intent intent = new Intent(this, Library.class);
            // This screen then finishes so it is not left beneath Library.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the base class behaviour.
        super.onResume();
    }
}
