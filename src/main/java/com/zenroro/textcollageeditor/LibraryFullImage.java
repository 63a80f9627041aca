/*
 * Shows the saved images listed in ImageStore.images in a swipeable ViewPager, starting at the
 * page index passed in the launching intent. Arrow buttons step the pager back or forward. The
 * delete, share, wallpaper and set-as handlers each call getCurrentFile, which maps the pager's
 * current index back to a path in the same list. Adapter and getCurrentFile must read one list in
 * the same order, or an action will hit a different image from the one on screen.
 */
package com.zenroro.textcollageeditor;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.FullImagePagerAdapter;
import com.BaseActivity;
import com.ImageStore;

import java.io.File;
import java.io.IOException;

/**
 * Full-screen pager over the saved images in ImageStore.images. Delete, share, wallpaper and
 * set-as all act on whichever page is showing when tapped.
 */
public class LibraryFullImage extends BaseActivity {

    public ImageView leftArrow;
    /**
     * Created in onCreate over ImageStore.images, so page i shows the i-th stored path, the same
     * index getCurrentFile reads.
     */
    public FullImagePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageView rightArrow;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.creation_fullscreen_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        final LinearLayout imgDelete = (LinearLayout) findViewById(R.id.imgDelete);
        LinearLayout imgShare = (LinearLayout) findViewById(R.id.imgShare);
        LinearLayout imgSetAs = (LinearLayout) findViewById(R.id.imgSetAs);
        LinearLayout imgSetProfile = (LinearLayout) findViewById(R.id.imgSetProfile);
        // The "img" extra is the starting page index; if it is absent the pager opens at page 0.
        int position = getIntent().getIntExtra("img", 0);
        pagerAdapter = new FullImagePagerAdapter(this, ImageStore.images);
        viewPager.setAdapter(this.pagerAdapter);
        // Called after setAdapter, because the pager has no pages to select until an adapter is
        // attached.
        this.viewPager.setCurrentItem(position);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above 0 the index drops by one, so page 3 goes to 2; at 0 it is set to 0 again
                // and the pager stays put; the early return covers only a negative index.
                int currentItem = LibraryFullImage.this.viewPager.getCurrentItem();
                if (currentItem > 0) {
                    currentItem--;
                } else if (currentItem != 0) {
                    return;
                }
                LibraryFullImage.this.viewPager.setCurrentItem(currentItem);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound is checked here; ViewPager clamps a too-large index to its last
                // page, so on the last page the tap changes nothing.
                int nextItem = LibraryFullImage.this.viewPager.getCurrentItem() + 1;
                LibraryFullImage.this.viewPager.setCurrentItem(nextItem);
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Theme_Translucent lets the screen behind show through the confirmation dialog.
                final Dialog dialog = new Dialog(LibraryFullImage.this, android.R.style.Theme_Translucent);
                // FEATURE_NO_TITLE has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_confirmation);
                // Only the dialog layout itself is drawn over the translucent theme.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.delete_yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the file on disk is deleted; the screen then finishes instead of
                        // updating the pager's list.
                        LibraryFullImage.this.getCurrentFile().delete();
                        dialog.dismiss();
                        LibraryFullImage.this.finish();
                    }
                });
                ((TextView) dialog.findViewById(R.id.delete_no)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                // The caption is built from the shared app and author names in ImageStore.
                intent.putExtra("android.intent.extra.TEXT", ImageStore.appName + " \nCreate By : " + ImageStore.authorName);
                intent.setType("image/*");
                // The authority is the package name plus ".provider"; FileProvider throws
                // IllegalArgumentException if no provider with that authority covers the file's
                // directory.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(LibraryFullImage.this, LibraryFullImage.this.getPackageName() + ".provider", LibraryFullImage.this.getCurrentFile()));
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                LibraryFullImage.this.startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
        imgSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(LibraryFullImage.this.getApplicationContext());
                try {
                    // Decodes the whole file into a bitmap in memory before handing it to
                    // WallpaperManager.
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(LibraryFullImage.this.getCurrentFile().getAbsolutePath()));
                    Toast.makeText(LibraryFullImage.this, "Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // An IOException is only logged, so the user sees no message, while the
                    // success toast shows only when setBitmap returns normally.
                    e.printStackTrace();
                }
            }
        });
        imgSetProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ATTACH_DATA offers the image to apps that can use it as contact photo or
                // similar, through a chooser.
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.addCategory("android.intent.category.DEFAULT");
                // The MIME type is always given as image/jpeg, whatever format the file holds.
                intent.setDataAndType(FileProvider.getUriForFile(LibraryFullImage.this, LibraryFullImage.this.getPackageName() + ".provider", LibraryFullImage.this.getCurrentFile()), "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("mimeType", "image/jpeg");
                LibraryFullImage.this.startActivity(Intent.createChooser(intent, "Set as:"));
            }
        });
    }

    /**
     * Needs ImageStore.images to be non-empty and its current index in range; each call builds a
     * new File from the path string at that index.
     */
    public File getCurrentFile() {
        return new File(ImageStore.images.get(viewPager.getCurrentItem()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Finishing returns to whichever activity started this one.
        finish();
        return true;
    }
}
