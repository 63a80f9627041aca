/*
 * Tests the first-run guided tour of the collage editor, using Robolectric in place of a device.
 * tour() finds the current TourGuide overlay, and settle() advances the main looper frame by frame
 * so the toolbar can scroll the lit button into view. The test steps through the five stops in
 * order. At each stop it checks the title, the target button, that the button is fully inside the
 * toolbar's visible part, and that a tap inside the message keeps the step while a tap outside
 * moves on. After the last step no guide is left, and a second editor launch shows none.
 */
package com.zenroro.textcollageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.TourGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    /**
     * Looks only at the decor view's direct children and returns the first TourGuide, or null when
     * no step is showing.
     */
    static TourGuide tour(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TourGuide) {
                return (TourGuide) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Lets the toolbar's smooth scroll run out, drawing the window each frame as the platform does. */
    static void settle(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The canvas matches the decor view's size, so the window must already be laid out with a
        // nonzero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms give about 640 ms of simulated time. Each frame is also drawn because
        // smooth scrolling steps forward in computeScroll during the draw pass, and idling alone
        // would leave the toolbar where it was.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    @Test
    public void firstStartWalksFiveStepsAndLaterStartsShowNone() throws Exception {
        CollageEditActivity editor = Drive.editor();
        // targets and titles are parallel arrays in the order the tour visits them.
        View[] targets = {editor.textCollageButton, editor.textButton, editor.blurButton, editor.frameButton, editor.stickerButton};
        String[] titles = {"Add Photos in Text - PIP", "Add Text on Photo", "Blur Background", "Frame add on Photo", "Add Stickes"};
        for (int step = 0; step < titles.length; step++) {
            // Pending main-thread work runs first so the current step is in place before it is
            // looked up.
            Drive.idle();
            TourGuide guide = tour(editor);
            assertEquals(titles[step], guide.titleView.getText().toString());
            assertEquals(targets[step], guide.targetView);
            // The lit button is on screen, inside the toolbar's visible part, after the step's scroll.
            settle(editor);
            View toolbar = editor.findViewById(R.id.scrollView);
            int[] lit = new int[2], bar = new int[2];
            targets[step].getLocationInWindow(lit);
            toolbar.getLocationInWindow(bar);
            // Both edges of the button must fall within the toolbar, in window coordinates; the
            // step title is the failure message.
            assertTrue(titles[step], lit[0] >= bar[0] && lit[0] + targets[step].getWidth() <= bar[0] + toolbar.getWidth());
            // A touch inside the message keeps the step; one outside it moves on.
            Drive.tap(guide, guide.messageBox.getLeft() + 5, guide.messageBox.getTop() + 5);
            assertEquals(guide, tour(editor));
            // Picks a point outside the message box. It uses y=5 when the box starts lower than 10
            // px (for a top of 300, y is 5), and otherwise 5 px above the guide's bottom.
            int outsideY = guide.messageBox.getTop() > 10 ? 5 : guide.getHeight() - 5;
            Drive.tap(guide, 5, outsideY);
        }
        // Dismissing the fifth step leaves no guide on the decor view.
        assertNull(tour(editor));

        // A fresh editor started later in the same test shows no tour, so the finished tour is
        // remembered across launches.
        assertNull(tour(Drive.editor()));
    }
}
