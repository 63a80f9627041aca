/*
 * Robolectric tests for stickers. They cover choosing stickers from the pack dialog onto the
 * editor's main frame, and StickerView's own touch handling. at maps a point, given as fractions
 * of the picture, through the sticker's matrix into view coordinates. This lets the tests aim
 * touches at the centre or a corner handle however the sticker was moved or scaled. drag sends a
 * down, one move and an up, and asserts that the down was consumed.
 */
package com.zenroro.textcollageeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /** Where point (u, v), in fractions of the picture's size, is drawn. */
    static float[] at(StickerView s, float u, float v) {
        // (0, 0) is the picture's top-left corner, next to the remove handle, and (1, 1) its
        // bottom-right corner, where the scale handle is used.
        float[] p = {u * s.drawable.getBounds().width(), v * s.drawable.getBounds().height()};
        s.matrix.mapPoints(p);
        return p;
    }

    static void drag(View target, float[] from, float dx, float dy) {
        assertTrue(Drive.touch(target, ACTION_DOWN, from[0], from[1]));
        Drive.touch(target, ACTION_MOVE, from[0] + dx, from[1] + dy);
        Drive.touch(target, ACTION_UP, from[0] + dx, from[1] + dy);
        Drive.idle();
    }

    static Dialog open(CollageEditActivity editor) {
        editor.findViewById(R.id.iv_Sticker).performClick();
        Drive.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void tab(Dialog dialog, int tab, int count, int first) {
        dialog.findViewById(tab).performClick();
        GridView grid = dialog.findViewById(R.id.HLSticker);
        assertEquals(count, grid.getAdapter().getCount());
        // Each tab is identified by its item count and the resource id of its first item.
        assertEquals(first, grid.getAdapter().getItem(0));
    }

    static StickerView pick(CollageEditActivity editor, Dialog dialog, int position) {
        ((GridView) dialog.findViewById(R.id.HLSticker)).performItemClick(null, position, position);
        Drive.idle();
        // A pick closes the dialog and adds the sticker as the frame's last child, with its
        // controls shown.
        assertFalse(dialog.isShowing());
        ViewGroup frame = editor.findViewById(R.id.FlMainFrame);
        StickerView sticker = (StickerView) frame.getChildAt(frame.getChildCount() - 1);
        assertFalse(sticker.controlItemsHidden);
        return sticker;
    }

    @Test
    public void stickersArePickedFromPacksMovedShownHiddenAndRemovedOnTheCollage() throws Exception {
        CollageEditActivity editor = Drive.editor();
        ViewGroup frame = editor.findViewById(R.id.FlMainFrame);
        Dialog dialog = open(editor);
        tab(dialog, R.id.sticker_type_05, 35, R.drawable.love_01);
        tab(dialog, R.id.sticker_type_06, 30, R.drawable.monster_01);
        tab(dialog, R.id.sticker_type_08, 30, R.drawable.emoji_001);
        tab(dialog, R.id.sticker_type_01, 23, R.drawable.sti38);
        dialog.findViewById(R.id.HlBack).performClick();
        Drive.idle();
        assertFalse(dialog.isShowing());

        dialog = open(editor);
        tab(dialog, R.id.sticker_type_05, 35, R.drawable.love_01);
        StickerView first = pick(editor, dialog, 2);
        assertTrue(((BitmapDrawable) first.drawable).getBitmap()
                .sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.love_03)));
        StickerView second = pick(editor, open(editor), 0);
        // Adding a second sticker hides the first one's controls.
        assertTrue(first.controlItemsHidden);

        // Both start centred; the top one takes the drag.
        float[] firstCentre = at(first, .5f, .5f), secondCentre = at(second, .5f, .5f);
        // The drag goes to the frame. The top sticker moves 80 px while the first stays put.
        drag(frame, secondCentre, 80, 0);
        assertEquals(secondCentre[0] + 80, at(second, .5f, .5f)[0], 0.01f);
        assertArrayEquals(firstCentre, at(first, .5f, .5f), 0.01f);

        // A tap at (5, 5), away from both stickers, hides every sticker's controls.
        assertTrue(Drive.tap(frame, 5, 5));
        assertTrue(first.controlItemsHidden);
        assertTrue(second.controlItemsHidden);
        // 20 px left of the first centre lies off the moved second sticker, so only the first is
        // selected.
        assertTrue(Drive.tap(frame, firstCentre[0] - 20, firstCentre[1]));
        assertFalse(first.controlItemsHidden);
        assertTrue(second.controlItemsHidden);

        // After removing the first by its handle, hiding all still reaches the second.
        float[] centre = at(second, .5f, .5f);
        // Selects the second sticker, so the next checks show it keeps its controls after the
        // first is removed.
        Drive.tap(frame, centre[0], centre[1]);
        float[] remove = at(first, 0, 0);
        Drive.tap(frame, remove[0], remove[1]);
        assertNull(first.getParent());
        assertFalse(second.controlItemsHidden);
        assertTrue(Drive.tap(frame, 5, 5));
        assertTrue(second.controlItemsHidden);
    }

    @Test
    public void stickerViewDragsScalesAndRemovesOnlyByShownHandles() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        StickerView sticker = new StickerView(parent.getContext());
        sticker.setImageResource(R.drawable.sti38);
        parent.addView(sticker);
        sticker.layout(0, 0, 400, 400);
        // In a 400 × 400 view the picture starts centred with its top-left at (140, 140). It
        // therefore spans 120 px, and its centre is (200, 200).
        assertArrayEquals(new float[] {140, 140}, at(sticker, 0, 0), 0.01f);

        assertFalse(Drive.touch(sticker, ACTION_DOWN, 20, 20));
        drag(sticker, new float[] {200, 200}, 30, -10);
        // Dragging the centre by (30, -10) moves the corner to (170, 130). The centre is now (230,
        // 190) and the bottom-right (290, 250).
        assertArrayEquals(new float[] {170, 130}, at(sticker, 0, 0), 0.01f);

        // Scale handle dragged out to 1.5x the centre distance: 1.5x the size.
        drag(sticker, at(sticker, 1, 1), 30, 30);
        // The handle moves from (290, 250) to (320, 280), taking its offset from the centre from
        // 60 to 90 each way. Scaling about (230, 190) gives a 180 px picture spanning (140, 100)
        // to (320, 280).
        assertArrayEquals(new float[] {140, 100}, at(sticker, 0, 0), 0.01f);
        assertArrayEquals(new float[] {320, 280}, at(sticker, 1, 1), 0.01f);

        // Just outside the picture but on the remove handle.
        float x = at(sticker, 0, 0)[0] - 10, y = at(sticker, 0, 0)[1] - 10;
        sticker.setControlItemsHidden(true);
        // With controls hidden, the tap on the handle is not consumed. Shown again, the same tap
        // removes the sticker from its parent.
        assertFalse(Drive.tap(sticker, x, y));
        assertSame(parent, sticker.getParent());
        sticker.setControlItemsHidden(false);
        assertTrue(Drive.tap(sticker, x, y));
        assertNull(sticker.getParent());
    }
}
