/*
 * Robolectric tests for the editor's bottom panels. Native graphics mode lets decoded resources
 * and shown bitmaps be compared pixel by pixel with sameAs. Each test opens a panel by clicking
 * its toolbar button and taps list items at computed positions with tapItem. It then checks what
 * the background, frame or blur views hold. The tests rely on the order of items in each list, and
 * on opening one panel hiding the one open before it.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ColorSwatchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {

    /**
     * Reads the bitmap behind the background view's drawable, which must be a BitmapDrawable. Its
     * bitmap may be null, as after the colour-picker entry is chosen.
     */
    static Bitmap shown(CollageEditActivity editor) {
        return ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
    }

    /**
     * Decodes the resource afresh, so the comparisons use pixels through sameAs rather than object
     * identity.
     */
    static Bitmap drawable(CollageEditActivity editor, int id) {
        return BitmapFactory.decodeResource(editor.getResources(), id);
    }

    /** Taps the item at position in a list whose items are 60 px wide (60dp at mdpi). */
    static void tapItem(View list, int position) {
        // The x coordinate lands in the middle of the item. Position 4 gives 4 × 60 + 30 = 270,
        // inside that item's 240–300 span.
        Drive.tap(list, position * 60 + 30, 40);
    }

    @Test
    public void backgroundListSetsTheTappedBackgroundAndHighlightsIt() throws Exception {
        CollageEditActivity editor = Drive.editor();
        editor.findViewById(R.id.iv_background).performClick();
        Drive.idle();
        assertEquals(View.VISIBLE, editor.backgroundList.getVisibility());
        // The list has 27 entries, including the add-photo entry at position 0.
        assertEquals(27, editor.backgroundList.getAdapter().getCount());

        tapItem(editor.backgroundList, 4);
        assertTrue(shown(editor).sameAs(drawable(editor, R.drawable.bg3)));
        int accent = editor.getResources().getColor(R.color.colorAccent);
        // The tapped item carries the accent colour and its neighbour at position 3 does not, so
        // the highlight is on the tapped item only.
        assertEquals(accent, ((ColorDrawable) editor.backgroundList.getChildAt(4).getBackground()).getColor());
        assertNotEquals(accent, ((ColorDrawable) editor.backgroundList.getChildAt(3).getBackground()).getColor());

        // The add-photo item asks for read access first; Allow saves nothing, the next tap opens the gallery.
        tapItem(editor.backgroundList, 0);
        // The request code is read back rather than assumed. Grant result 0 is
        // PackageManager.PERMISSION_GRANTED.
        int asked = shadowOf(editor).getLastRequestedPermission().requestCode;
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.onRequestPermissionsResult(asked, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
        Drive.idle();
        assertNull(ShadowDialog.getLatestDialog());
        // File.list() returns null when the folder does not exist, so granting read access created
        // no folder.
        assertNull(SaveShareTest.folder().list());
        tapItem(editor.backgroundList, 0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Answers the gallery pick with RESULT_OK and the URI of a 90 × 50 magenta photo.
        shadowOf(editor).receiveResult(pick.intent, CollageEditActivity.RESULT_OK,
                new Intent().setData(Drive.photo("picked", 90, 50, Color.MAGENTA)));
        // Robolectric's MediaStore hands back a stand-in bitmap for the picked photo.
        assertSame(editor.backgroundBitmap, shown(editor));
        assertFalse(shown(editor).sameAs(drawable(editor, R.drawable.bg3)));

        // Opening another panel closes this one.
        editor.findViewById(R.id.iv_Frame).performClick();
        assertEquals(View.GONE, editor.backgroundList.getVisibility());
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
    }

    @Test
    public void gradientListAndColourPickerSetTheBackground() throws Exception {
        CollageEditActivity editor = Drive.editor();
        editor.findViewById(R.id.iv_gradiont).performClick();
        Drive.idle();
        assertEquals(22, editor.gradientList.getAdapter().getCount());
        tapItem(editor.gradientList, 5);
        assertTrue(shown(editor).sameAs(drawable(editor, R.drawable.g20)));

        tapItem(editor.gradientList, 0);
        // The picker entry leaves the background drawable without a bitmap, so a plain colour set
        // as the view's background can show.
        assertNull(shown(editor));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorSwatchView swatch = ((CollageEditActivity.ColorPickerDialog) picker).colorView;
        assertEquals(Color.RED, swatch.getColor());
        // The swatch opens on red. The colour after the tap is read back before confirming, so the
        // assertion does not depend on the swatch's layout.
        Drive.tap(swatch, swatch.getWidth() / 2f, 5);
        int picked = swatch.getColor();
        assertNotEquals(Color.RED, picked);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        assertEquals(picked, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());

        tapItem(editor.gradientList, 0);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        swatch = ((CollageEditActivity.ColorPickerDialog) picker).colorView;
        Drive.tap(swatch, 5, 5);
        // On a second opening, a tap followed by the negative button closes the dialog. The
        // background colour is then 0, fully transparent, not the colour picked before.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Drive.idle();
        assertFalse(picker.isShowing());
        assertEquals(0, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());
    }

    @Test
    public void frameListLaysAFrameOverTheCollageAndRemovesIt() throws Exception {
        CollageEditActivity editor = Drive.editor();
        editor.findViewById(R.id.iv_Frame).performClick();
        Drive.idle();
        assertEquals(16, editor.frameList.getAdapter().getCount());
        tapItem(editor.frameList, 3);
        Bitmap frame = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
        assertTrue(frame.sameAs(drawable(editor, R.drawable.frame3)));
        // Position 0 puts back the trans drawable, which is how the frame is taken off.
        tapItem(editor.frameList, 0);
        frame = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
        assertTrue(frame.sameAs(drawable(editor, R.drawable.trans)));
    }

    @Test
    public void blurShowsItsBarAndNeedsABackground() throws Exception {
        CollageEditActivity editor = Drive.editor();
        editor.findViewById(R.id.iv_Blur).performClick();
        assertEquals(View.VISIBLE, editor.blurSeekBar.getVisibility());
        Bitmap before = shown(editor);
        editor.blurSeekBar.setProgress(10);
        assertNotSame(before, shown(editor));
        // The blurred bitmap is 0.4 times the background's width, rounded. A 1000 px wide
        // background would give 400 px.
        assertEquals(Math.round(editor.backgroundBitmap.getWidth() * 0.4f), shown(editor).getWidth());
        editor.findViewById(R.id.iv_Blur).performClick();
        assertEquals(View.GONE, editor.blurSeekBar.getVisibility());

        // Switches to a plain colour from the picker, after which the blur button has no
        // background to work on.
        editor.findViewById(R.id.iv_gradiont).performClick();
        Drive.idle();
        tapItem(editor.gradientList, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        editor.findViewById(R.id.iv_Blur).performClick();
        Drive.idle();
        // The bar stays hidden, and a snackbar with white text explains why.
        assertEquals(View.GONE, editor.blurSeekBar.getVisibility());
        TextView message = editor.findViewById(R.id.snackbar_text);
        assertEquals("Select Background First..", message.getText().toString());
        assertEquals(Color.WHITE, message.getCurrentTextColor());
    }
}
