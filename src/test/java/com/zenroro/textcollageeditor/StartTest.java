/*
 * Robolectric test of the editor's first state and of its exit question. It checks the title, the
 * bg9 default background and the hidden loading text. It then answers the back-press question both
 * ways. Native graphics mode allows the shown bitmap to be compared with the decoded bg9 resource.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheEditorOnBg9AndBackAsksFirst() throws Exception {
        CollageEditActivity editor = Drive.editor();

        assertEquals("Text Collage Editor", editor.getTitle().toString());
        BitmapDrawable shown = (BitmapDrawable) editor.backgroundImage.getDrawable();
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg9)));
        assertEquals(View.GONE, editor.findViewById(R.id.txtLoading).getVisibility());

        editor.onBackPressed();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit without saving image?", shadowOf(question).getMessage().toString());
        // The negative answer keeps the editor open. Only the positive answer, on a second back
        // press, finishes it.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Drive.idle();
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        assertTrue(editor.isFinishing());
    }
}
