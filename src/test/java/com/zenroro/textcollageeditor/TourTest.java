package com.zenroro.textcollageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.TourGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    static TourGuide tour(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TourGuide) {
                return (TourGuide) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstStartWalksFiveStepsAndLaterStartsShowNone() throws Exception {
        CollageEditActivity editor = Drive.editor();
        View[] targets = {editor.textCollageButton, editor.textButton, editor.blurButton, editor.frameButton, editor.stickerButton};
        String[] titles = {"Add Photos in Text - PIP", "Add Text on Photo", "Blur Background", "Frame add on Photo", "Add Stickes"};
        for (int step = 0; step < titles.length; step++) {
            Drive.idle();
            TourGuide guide = tour(editor);
            assertEquals(titles[step], guide.titleView.getText().toString());
            assertEquals(targets[step], guide.targetView);
            // A touch inside the message keeps the step; one outside it moves on.
            Drive.tap(guide, guide.messageBox.getLeft() + 5, guide.messageBox.getTop() + 5);
            assertEquals(guide, tour(editor));
            int outsideY = guide.messageBox.getTop() > 10 ? 5 : guide.getHeight() - 5;
            Drive.tap(guide, 5, outsideY);
        }
        assertNull(tour(editor));

        assertNull(tour(Drive.editor()));
    }
}
