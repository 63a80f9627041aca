/*
 * Robolectric tests for the photo-text screen. The screen turns a typed word into a strip of
 * letters filled with photos and returns it to the editor as a sticker. textCollage launches the
 * screen from the editor and keeps the editor and its started intent in fields, so a test can hand
 * the screen's result back. word and pick drive the two inputs, the word dialog and the gallery
 * result. fingers builds multi-touch events for the pinch check.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;

import com.DefaultStickerHolder;
import com.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTextTest {

    static void word(PhotoTextActivity photo, String word) {
        photo.edtText.setText(word);
        photo.btnDone.performClick();
        Drive.idle();
    }

    /**
     * The screen must have asked for a gallery pick with request code 1. That request is answered
     * with RESULT_OK and the given photo URI.
     */
    static void pick(PhotoTextActivity photo, Uri file) {
        IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        Drive.idle();
    }

    CollageEditActivity editor;
    IntentForResult started;

    /**
     * This sets editor and started, so a test must call it before using those fields. Robolectric
     * only records the started intent, so the screen is built here from that same intent.
     */
    PhotoTextActivity textCollage() throws Exception {
        editor = Drive.editor();
        editor.findViewById(R.id.iv_Textcollage).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CollageEditActivity.REQ_CC, started.requestCode);
        return Robolectric.buildActivity(PhotoTextActivity.class, started.intent).setup().get();
    }

    @Test
    public void aWordOfPhotosBecomesAStickerOnTheCollage() throws Exception {
        PhotoTextActivity photo = textCollage();
        // Done with an empty field is refused with a toast, and the dialog stays open.
        photo.btnDone.performClick();
        assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.textDialog.isShowing());
        // Only the letters A to Z have masks.
        word(photo, "2 hi");
        assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.textDialog.isShowing());

        word(photo, "hi");
        assertFalse(photo.textDialog.isShowing());
        assertEquals("HI", photo.txtSampleText.getText().toString());
        // The first letter's mask, h, is shown as the frame's background.
        Bitmap mask = ((BitmapDrawable) photo.ivFrame.getBackground()).getBitmap();
        assertTrue(mask.sameAs(BitmapFactory.decodeResource(photo.getResources(), R.drawable.h)));
        pick(photo, Drive.photo("red", 200, 150, Color.RED));
        // After the first photo, menu_text moves on to the next letter. After the last letter it
        // finishes with RESULT_OK.
        photo.onOptionsItemSelected(new RoboMenuItem(R.id.menu_text));
        Drive.idle();
        pick(photo, Drive.photo("blue", 200, 150, Color.BLUE));
        photo.onOptionsItemSelected(new RoboMenuItem(R.id.menu_text));
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());

        ViewGroup frame = editor.findViewById(R.id.FlMainFrame);
        int n = frame.getChildCount();
        // The editor is expected to add a StickerView as the frame's next child, at index n,
        // holding DefaultStickerHolder.resultBitmap.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        Bitmap strip = ((BitmapDrawable) ((StickerView) frame.getChildAt(n)).drawable).getBitmap();
        assertSame(DefaultStickerHolder.resultBitmap, strip);
        assertTrue(strip.getWidth() > strip.getHeight());
        // 1 + 180 + 180 px before scaling: photos inside the letters, nothing on the masks.
        float s = strip.getWidth() / 361f;
        int y = (int) (120 * s);
        assertTrue(Drive.near(Color.RED, strip.getPixel((int) (91 * s), y)));
        assertTrue(Drive.near(Color.BLUE, strip.getPixel((int) (271 * s), y)));
        assertEquals(0, Color.alpha(strip.getPixel((int) (11 * s), y)));
        assertEquals(0, Color.alpha(strip.getPixel((int) (191 * s), y)));
    }

    @Test
    public void cancelGivesTheEditorNothing() throws Exception {
        PhotoTextActivity photo = textCollage();
        photo.btnCancel.performClick();
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        ViewGroup frame = editor.findViewById(R.id.FlMainFrame);
        int n = frame.getChildCount();
        // A cancelled result with null data leaves the frame's child count unchanged.
        shadowOf(editor).receiveResult(started.intent, shadowOf(photo).getResultCode(), null);
        assertEquals(n, frame.getChildCount());
    }

    /** One touch event with a finger at each (x, y) pair. */
    static void fingers(View view, int action, float... xy) {
        // xy holds x, y pairs, so n is the pointer count. A trailing odd value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The times are 0. After coords come meta state 0, button state 0, precision 1 × 1, device
        // 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerMovesAndTwoFingersScaleThePhotoInsideTheLetter() throws Exception {
        // Built without an intent, since no editor result is needed here.
        PhotoTextActivity photo = Robolectric.buildActivity(PhotoTextActivity.class).setup().get();
        word(photo, "A");
        pick(photo, Drive.photo("green", 200, 150, Color.GREEN));
        float[] before = new float[9], after = new float[9];
        photo.ivImage.getImageMatrix().getValues(before);
        Drive.touch(photo.ivImage, MotionEvent.ACTION_DOWN, 50, 50);
        Drive.touch(photo.ivImage, MotionEvent.ACTION_MOVE, 90, 80);
        Drive.touch(photo.ivImage, MotionEvent.ACTION_UP, 90, 80);
        photo.ivImage.getImageMatrix().getValues(after);
        // The drag from (50, 50) to (90, 80) moves the image matrix by exactly the finger
        // movement, 40 and 30.
        assertEquals(40, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(30, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
        assertNull(shadowOf(photo).getNextStartedActivityForResult()); // a drag is no tap

        fingers(photo.ivImage, MotionEvent.ACTION_DOWN, 100, 100);
        // The action packs pointer index 1 into its upper bits. This is the second finger going
        // down at (200, 100) while the first stays at (100, 100).
        fingers(photo.ivImage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        fingers(photo.ivImage, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        float[] pinched = new float[9];
        photo.ivImage.getImageMatrix().getValues(pinched);
        // The fingers move from 100 px apart to 200 px apart (50 to 250). The scale must therefore
        // double relative to the matrix after the drag.
        assertEquals(2 * after[Matrix.MSCALE_X], pinched[Matrix.MSCALE_X], 0.01);
        assertNull(shadowOf(photo).getNextStartedActivityForResult());
    }
}
