/*
 * Tests the flow that turns typed text into a sticker on the collage, using Robolectric in place
 * of a device. The editor's text button starts TextDemoActivity for a result, with
 * CollageEditActivity.REQ_text as the request code. Pressing done with no text shows a toast and
 * the screen stays open. Pressing done with text finishes the screen and leaves the rendered
 * bitmap in the static TextDemoActivity.resultBitmap. When that result is passed back to the
 * editor, a StickerView holding that same bitmap is added to mainFrame.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    @Test
    public void typedTextBecomesAStickerOnTheCollage() throws Exception {
        CollageEditActivity editor = Drive.editor();
        editor.findViewById(R.id.iv_Text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CollageEditActivity.REQ_text, started.requestCode);
        // The text screen is built from the very intent the editor started, so it gets the same
        // extras.
        TextDemoActivity textScreen = Robolectric.buildActivity(TextDemoActivity.class, started.intent).setup().get();

        // Done is pressed before any text is typed, so the screen has to refuse with a toast and
        // stay open.
        textScreen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
        assertFalse(textScreen.isFinishing());

        ((EditText) textScreen.findViewById(R.id.edtDemoText)).setText("Happy Day");
        textScreen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertTrue(textScreen.isFinishing());
        // The bitmap comes through a static field, not the result intent, which is why
        // receiveResult below passes null data.
        Bitmap text = TextDemoActivity.resultBitmap;
        // "Happy Day" is one line of text, so its bitmap should be more than twice as wide as it
        // is tall.
        assertTrue(text.getWidth() > 2 * text.getHeight());
        // Counts the pixels in the middle row that are more than half opaque; more than 10 shows
        // that glyphs were drawn and the bitmap is not blank.
        int inked = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            if (Color.alpha(text.getPixel(x, text.getHeight() / 2)) > 128) {
                inked++;
            }
        }
        assertTrue(inked > 10);

        // The child count is read before the result arrives, so the new sticker is expected at
        // exactly that index, appended last.
        int children = editor.mainFrame.getChildCount();
        shadowOf(editor).receiveResult(started.intent, shadowOf(textScreen).getResultCode(), null);
        assertEquals(children + 1, editor.mainFrame.getChildCount());
        StickerView sticker = (StickerView) editor.mainFrame.getChildAt(children);
        // assertSame requires the sticker to wrap the same Bitmap object that the text screen
        // produced.
        assertSame(text, ((BitmapDrawable) sticker.drawable).getBitmap());
    }

    @Test
    public void upArrowLeavesWithoutASticker() {
        TextDemoActivity textScreen = Robolectric.buildActivity(TextDemoActivity.class).setup().get();
        ((EditText) textScreen.findViewById(R.id.edtDemoText)).setText("Hi");
        // android.R.id.home is the up arrow; the typed text must be dropped and the result left as
        // RESULT_CANCELED.
        textScreen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(textScreen.isFinishing());
        assertEquals(TextDemoActivity.RESULT_CANCELED, shadowOf(textScreen).getResultCode());
    }
}
