/*
 * Robolectric tests of the photo editor, run with native graphics so bitmaps hold real pixels. A
 * photo file that is red on the left and blue on the right is written to the cache and set as
 * PhotoTextActivity.tempImageFile before ImageEditActivity is built. The tests then click the
 * editor's toolbar and effect thumbnails and check the preview's bitmap, colour filter and
 * rotation, the saved file, and the toasts and dialogs. The first test also follows the whole path
 * from the letter screen into the editor and back.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

    /**
     * Expects the view to hold a BitmapDrawable, as both the editor's preview and the letter image
     * do here.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Turns a colour filter into the text of its 20-value matrix so two filters compare by
     * content; the view must carry a ColorMatrixColorFilter.
     */
    static String filter(ImageView view) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }

    /** A 400x300 photo file, red on the left half and blue on the right. */
    static File photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // The whole canvas is filled blue first; the clip then limits the red fill to x 0 to 200.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "split.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static ImageEditActivity edit() throws Exception {
        // The static is set before the editor is built; the first test checks that the editor's
        // preview equals this file.
        PhotoTextActivity.tempImageFile = photo();
        return Robolectric.buildActivity(ImageEditActivity.class).setup().get();
    }

    @Test
    public void editedPhotoIsSavedAndShownInTheLetter() throws Exception {
        PhotoTextActivity photo = Robolectric.buildActivity(PhotoTextActivity.class).setup().get();
        PhotoTextTest.word(photo, "a");
        PhotoTextTest.pick(photo, Uri.fromFile(photo()));
        // A tap on the letter's image opens the editor for a result with request code 20.
        Drive.tap(photo.ivImage, 60, 60);
        IntentForResult started = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        assertEquals(ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, started.intent).setup().get();
        // The preview must match the decoded temp file pixel for pixel.
        assertTrue(shown(edit.previewView).sameAs(BitmapFactory.decodeFile(PhotoTextActivity.tempImageFile.getPath())));

        edit.findViewById(R.id.iv_effact).performClick();
        edit.findViewById(R.id.ef5).performClick();
        // Flip only turns the preview view to rotationY 180; the pixel checks after saving show
        // that the saved image is mirrored as well.
        edit.findViewById(R.id.iv_Flip).performClick();
        assertEquals(180f, edit.previewView.getRotationY(), 0);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Image/Text Collage Editor")
                .listFiles((dir, name) -> name.matches("3DCollageEdit_\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());

        // Delivering the editor's OK back to the letter screen makes it show the saved image at
        // the saved file's size.
        shadowOf(photo).receiveResult(started.intent, Activity.RESULT_OK, null);
        Bitmap letter = shown(photo.ivImage);
        assertEquals(file.getWidth(), letter.getWidth());
        assertEquals(file.getHeight(), letter.getHeight());
        // Mirrored and green-tinted (ef5): blue left, red right.
        int y = letter.getHeight() / 2;
        // After mirroring, the point a quarter of the way across samples what was the blue right
        // half, and the point three quarters across samples the red left half.
        assertTrue(Drive.near(Color.rgb(0, 40, 204), letter.getPixel(letter.getWidth() / 4, y)));
        assertTrue(Drive.near(Color.rgb(204, 40, 0), letter.getPixel(letter.getWidth() * 3 / 4, y)));
    }

    @Test
    public void effectsAreTheirThumbnailsAndAllDiffer() throws Exception {
        ImageEditActivity edit = edit();
        Set<String> effects = new HashSet<>();
        // Thumbnail ids ef1 to ef22 are looked up by name. Each click must give the preview the
        // same matrix as the thumbnail, and 22 distinct strings in the set show that no two
        // effects match.
        for (int k = 1; k <= 22; k++) {
            ImageView thumb = edit.findViewById(edit.getResources().getIdentifier("ef" + k, "id", edit.getPackageName()));
            thumb.performClick();
            assertEquals(filter(thumb), filter(edit.previewView));
            effects.add(filter(edit.previewView));
        }
        assertEquals(22, effects.size());
        // Choosing the original removes the filter from the preview and leaves its own thumbnail
        // unfiltered.
        edit.findViewById(R.id.ef_original).performClick();
        assertNull(edit.previewView.getColorFilter());
        assertNull(edit.effectOriginalView.getColorFilter());
    }

    @Test
    public void rotateFlipAndPanels() throws Exception {
        ImageEditActivity edit = edit();
        edit.findViewById(R.id.iv_Rotate).performClick();
        // A quarter turn changes the 400x300 photo to 300x400.
        assertEquals(300, edit.currentBitmap.getWidth());
        assertEquals(400, edit.currentBitmap.getHeight());
        // Turned clockwise, the red left half is on top; the rotation blurs only what is shown.
        assertTrue(Drive.near(Color.RED, edit.currentBitmap.getPixel(150, 50)));
        assertTrue(Drive.near(Color.BLUE, edit.currentBitmap.getPixel(150, 350)));
        // A second quarter turn restores the landscape size.
        edit.findViewById(R.id.iv_Rotate).performClick();
        assertEquals(400, edit.currentBitmap.getWidth());

        edit.findViewById(R.id.iv_Flip).performClick();
        edit.findViewById(R.id.iv_Flip).performClick();
        // Two flips add up to a whole turn; the check is taken modulo 360 so that both 0 and 360
        // pass.
        assertEquals(0f, edit.previewView.getRotationY() % 360, 0);

        edit.findViewById(R.id.iv_effact).performClick();
        assertEquals(View.VISIBLE, edit.effectsScroll.getVisibility());
        edit.findViewById(R.id.iv_Blur).performClick();
        assertEquals(View.VISIBLE, edit.blurSeekBar.getVisibility());
        // Opening the blur panel hides the effects panel, so only one panel is visible at a time.
        assertEquals(View.GONE, edit.effectsScroll.getVisibility());
    }

    @Test
    public void aSaveThatFailsKeepsTheEditorOpen() throws Exception {
        ImageEditActivity edit = edit();
        File before = PhotoTextActivity.tempImageFile;
        // A file where the save folder should be: nothing can be written.
        File image = new File(Environment.getExternalStorageDirectory(), "Image");
        image.getParentFile().mkdirs();
        // An empty file named Image occupies the path, so the save folder beneath it cannot be
        // created.
        new FileOutputStream(image).close();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The temp image reference is left as it was after the failed save.
        assertSame(before, PhotoTextActivity.tempImageFile);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        ImageEditActivity edit = edit();
        edit.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit without saving image?", shadowOf(ask).getMessage().toString());
        // The negative button closes the dialog without finishing the editor, so a second back
        // press asks again.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Drive.idle();
        assertFalse(ask.isShowing() || edit.isFinishing());
        edit.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        assertTrue(edit.isFinishing());
    }
}
