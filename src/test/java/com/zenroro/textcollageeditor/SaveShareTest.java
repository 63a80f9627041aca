/*
 * Robolectric tests for saving the collage as a JPEG in the "Text Collage Editor" folder of
 * external storage, and for the share screen that follows. Saving goes through the done menu item
 * and the permission callback. editorWithASticker makes the save task run inline, so the file
 * exists when the callback returns. The share-screen tests set the static
 * CollageEditActivity.savedImagePath before building SaveShare. They also clear FileProvider's
 * cached roots, so the content URI is built from this test's storage directory.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.TourGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /**
     * The expected content URI of the saved file. The folder's space is percent-encoded as %20
     * under the provider's external_files root.
     */
    static final String URI = "content://com.zenroro.textcollageeditor.provider/external_files/"
            + "Text%20Collage%20Editor/20260101_000001.jpeg";

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Text Collage Editor");
    }

    /** FileProvider keeps the first test's storage folder for the whole run. */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The share screen over a collage saved earlier. */
    static SaveShare shareScreen() throws Exception {
        forgetFileProviderRoots();
        // The file need not exist; SaveShare takes the path from this static.
        CollageEditActivity.savedImagePath = new File(folder(), "20260101_000001.jpeg").getPath();
        return Robolectric.buildActivity(SaveShare.class).setup().get();
    }

    static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text it contains, ignoring case, and get(0) takes the first
        // match. A string that also occurs in an earlier view would click that view instead.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The editor with one pack sticker, its save task run at once. */
    static CollageEditActivity editorWithASticker() throws Exception {
        // Runs AsyncTask work on the calling thread, so the save completes within the callback
        // that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CollageEditActivity editor = Drive.editor();
        editor.findViewById(R.id.iv_Sticker).performClick();
        editor.stickerGrid.performItemClick(null, 0, 0);
        return editor;
    }

    @Test
    public void savingAStickerCollageWritesTheJpegAndOpensTheShareScreen() throws Exception {
        CollageEditActivity editor = editorWithASticker();

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        // Without the permission held, done asks for it with request code 1. Granting it starts
        // the save behind a "Saving Image" progress dialog.
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saving Image", shadowOf(progress).getMessage().toString());

        File file = new File(CollageEditActivity.savedImagePath);
        assertEquals(folder(), file.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(file.getName(), file.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap frame = CollageEditActivity.captureMainFrameBitmap;
        // Compared through Drive.near rather than equality, because JPEG compression alters pixel
        // values.
        assertTrue(Drive.near(frame.getPixel(20, 20), BitmapFactory.decodeFile(file.getPath()).getPixel(20, 20)));

        Drive.idle();
        // Advances the main looper clock by 2.5 s, past the point where the progress dialog must
        // be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(progress.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so SaveShare is built from
        // it here.
        SaveShare share = Robolectric.buildActivity(SaveShare.class, next).setup().get();
        assertSame(frame, ((BitmapDrawable) share.previewImage.getDrawable()).getBitmap());
        assertEquals(file.getPath(), share.pathText.getText().toString());
    }

    @Test
    public void aWriteThatFailsShowsNoSaveDialogAndNoShareScreen() throws Exception {
        CollageEditActivity editor = editorWithASticker();
        // A file where the collage folder should be: nothing can be written.
        folder().getParentFile().mkdirs();
        // An empty regular file now sits at the folder's path, so the folder cannot be created.
        new FileOutputStream(folder()).close();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Drive.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(progress.isShowing());
        // The progress dialog is still the latest one, so no save dialog followed it.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedWriteAsksToReadOnceAndNoMore() throws Exception {
        CollageEditActivity editor = Drive.editor();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // -1 is PackageManager.PERMISSION_DENIED. Refusing write access with code 1 leads to a
        // request for read access.
        editor.onRequestPermissionsResult(1, write, new int[] {-1});
        ShadowActivity.PermissionsRequest read = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, read.requestedPermissions[0]);
        editor.onRequestPermissionsResult(read.requestCode, read.requestedPermissions, new int[] {-1});
        // An interrupted request answers empty.
        editor.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Neither the refused read nor the empty answer caused a further request, and the folder
        // was never created.
        assertSame(read, shadowOf(editor).getLastRequestedPermission());
        assertFalse(folder().exists());
    }

    @Test
    public void doneWithoutAStickerSavesNothingAndPointsToTheTextButton() throws Exception {
        CollageEditActivity editor = Drive.editor();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        Drive.idle();
        assertEquals("First Add Text on Image !", ShadowToast.getTextOfLatestToast());
        ViewGroup decor = (ViewGroup) editor.getWindow().getDecorView();
        // The hint overlay is expected as the decor view's last child, titled with the toast's
        // text.
        TourGuide step = (TourGuide) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("First Add Text on Image !", step.titleView.getText().toString());
        assertFalse(folder().exists());
    }

    @Test
    public void whatsAppShareNeedsTheAppAndSendsTheFilesContentUri() throws Exception {
        SaveShare share = shareScreen();
        tapInDialog("Later");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With activity checks on, startActivity throws ActivityNotFoundException when nothing
        // matches. The share button then shows the not-installed toast.
        shadowOf(share.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        // The stream extra is the FileProvider content URI for savedImagePath.
        assertEquals(URI, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void rateNowOpensTheStorePageOrSaysThereIsNoStore() throws Exception {
        SaveShare share = shareScreen();
        tapInDialog("Rate now");
        // Activity checks are off here, so the store intent is recorded even though nothing
        // handles it.
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenroro.textcollageeditor", store.getDataString());

        shadowOf(share.getApplication()).checkActivities(true);
        // A fresh screen with checks on: no store activity resolves, so the rate action ends in a
        // toast and no started activity.
        share = shareScreen();
        tapInDialog("Rate now");
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
