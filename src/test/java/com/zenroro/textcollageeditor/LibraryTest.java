/*
 * Robolectric tests of the saved-image library and its full-screen viewer. Single-colour JPEG
 * files are written to the folder named by SaveShareTest.folder(), and the read permission is
 * either granted or withheld. The tests check the listing order, opening an item from the grid,
 * paging, deleting with confirmation, the rescan on resume, the permission flow, and the share,
 * set-as and wallpaper actions. A shadow of WallpaperManager records the bitmap set as wallpaper
 * so its pixels can be checked.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.ImageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LibraryTest.Wallpaper.class)
public class LibraryTest {

    /** Robolectric's own wallpaper shadow names a class this SDK 35 jar lacks. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * The last bitmap given to setBitmap; being static, it carries over from one test to the
         * next.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            set = bitmap;
            // The bitmap is only recorded, and 1 is returned as the result of the call.
            return 1;
        }
    }

    /**
     * The image is 40x30 pixels, so the point (20, 15) used in the checks is its centre. JPEG at
     * quality 90 shifts colours slightly, which is why the checks use Drive.near.
     */
    static File image(String name, int color) throws Exception {
        SaveShareTest.folder().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(SaveShareTest.folder(), name + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void grantRead() {
        // Granted on the application, so activities built afterwards already hold the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A new process: the image list and FileProvider's roots are static. */
    @Before
    public void newProcess() throws Exception {
        // Without clearing, images scanned in one test would still be listed in the next.
        ImageStore.images.clear();
        SaveShareTest.forgetFileProviderRoots();
    }

    @Test
    public void libraryShowsNewestFirstOpensTheTappedOneAndForgetsItOnceDeleted() throws Exception {
        grantRead();
        File first = image("20260101_000001", Color.RED);
        File second = image("20260101_000002", Color.GREEN);
        File third = image("20260101_000003", Color.BLUE);
        ActivityController<Library> controller = Robolectric.buildActivity(Library.class).setup();
        Library library = controller.get();
        // The files were created in name order and are listed in reverse, newest first.
        assertEquals(Arrays.asList(third.getPath(), second.getPath(), first.getPath()), library.imageAdapter.paths);

        // Runs posted work so that the grid has laid out its items before the tap.
        Drive.idle();
        // The point (160, 40) lands on the second item, at position 1, as the viewer's current
        // page confirms.
        Drive.tap(library.gridView, 160, 40);
        // A grid item's click comes when its pressed state ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        Intent open = shadowOf(library).getNextStartedActivity();
        LibraryFullImage full = Robolectric.buildActivity(LibraryFullImage.class, open).setup().get();
        // The viewer opens at the tapped position, and each arrow moves one page in its direction.
        assertEquals(1, full.viewPager.getCurrentItem());
        full.rightArrow.performClick();
        assertEquals(2, full.viewPager.getCurrentItem());
        // Back on page 1, so the delete below targets the second file.
        full.leftArrow.performClick();

        full.findViewById(R.id.imgDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete_no).performClick();
        // Declining only closes the dialog.
        assertFalse(ask.isShowing());
        assertTrue(second.exists());
        full.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(second.exists());
        // Confirming deletes only the file shown and closes the viewer.
        assertTrue(first.exists() && third.exists() && full.isFinishing());

        // Resuming rescans the folder, so the grid drops the deleted file.
        controller.pause().resume();
        assertEquals(2, library.gridView.getAdapter().getCount());
    }

    @Test
    public void libraryAsksToReadScansOnceGrantedAndShowsThePictureWhenEmpty() throws Exception {
        ActivityController<Library> controller = Robolectric.buildActivity(Library.class).setup();
        Library library = controller.get();
        // Without the permission, setup asks for it with request code 5.
        assertEquals(5, shadowOf(library).getLastRequestedPermission().requestCode);

        // Deny: asked once more. The platform answers an ask made while another is pending at once,
        // empty; that answer asks nothing again, nor do the denial of the second ask and a resume,
        // and the library stays on its empty view.
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        ShadowActivity.PermissionsRequest before = shadowOf(library).getLastRequestedPermission();
        // -1 and 0 are the platform's codes for a denied and a granted permission.
        library.onRequestPermissionsResult(5, read, new int[] {-1});
        ShadowActivity.PermissionsRequest again = shadowOf(library).getLastRequestedPermission();
        assertNotSame(before, again);
        library.onRequestPermissionsResult(again.requestCode, read, new int[] {-1});
        controller.pause().resume();
        assertSame(again, shadowOf(library).getLastRequestedPermission());
        assertEquals(View.VISIBLE, library.emptyView.getVisibility());

        File file = image("20260101_000001", Color.RED);
        grantRead();
        // A granted result scans the folder at once, before any resume, and lists only the one
        // file present.
        library.onRequestPermissionsResult(5, read, new int[] {0});
        assertEquals(Arrays.asList(file.getPath()), ImageStore.images);
        controller.pause().resume();
        assertEquals(View.VISIBLE, library.gridView.getVisibility());

        file.delete();
        // Once the only file is gone, a resume replaces the grid with the empty view.
        controller.pause().resume();
        assertEquals(View.VISIBLE, library.emptyView.getVisibility());
        assertEquals(View.GONE, library.gridView.getVisibility());
    }

    @Test
    public void fullViewSharesTheImageAndSetsItAsWallpaper() throws Exception {
        grantRead();
        image("20260101_000001", Color.BLUE);
        // Built only so that the library scans the folder into ImageStore before the viewer is
        // started without an intent.
        Robolectric.buildActivity(Library.class).setup();
        LibraryFullImage full = Robolectric.buildActivity(LibraryFullImage.class).setup().get();

        full.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND with fixed text and a
        // FileProvider content URI as the stream.
        assertEquals("Share Image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Text Collage Editor \nCreate By : Text Collage Editor", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SaveShareTest.URI, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        full.findViewById(R.id.imgSetProfile).performClick();
        chooser = shadowOf(full).getNextStartedActivity();
        assertEquals("Set as:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/jpeg", attach.getType());
        assertEquals(SaveShareTest.URI, attach.getDataString());
        // The read grant lets the receiving app open the content URI, and reading it back here
        // checks that it serves the blue file.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Bitmap read = BitmapFactory.decodeStream(full.getContentResolver().openInputStream(attach.getData()));
        assertTrue(Drive.near(Color.BLUE, read.getPixel(20, 15)));

        full.findViewById(R.id.imgSetAs).performClick();
        // The wallpaper button reaches the four-argument WallpaperManager.setBitmap that the
        // shadow replaces, and the bitmap it recorded keeps the file's colour.
        assertEquals("Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Drive.near(Color.BLUE, Wallpaper.set.getPixel(20, 15)));
    }
}
