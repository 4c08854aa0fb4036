/*
 * Shows UnLookDialog over a Robolectric activity, checks its title, then drags its slider with
 * synthetic touch events. A drag to 80% of the track must not fire the unlock listener, a drag to
 * the end must fire it exactly once, and the cancel button must dismiss the dialog.
 */
package com.galvovo.bsh.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvovo.bsh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnLookDialogTest {

    /**
     * Drags the slider's thumb from its start to the given share of the track and lets go.
     */
    public static void slide(View slider, float share) {
        // Both coordinates treat the thumb as a square as tall as the slider. Its centre therefore
        // travels from height/2 to width - height/2.
        float y = slider.getHeight() / 2f;
        // Example: width 500, height 100 and share 0.8 give x = 50 + 0.8 * 400 = 370, while share
        // 1 gives 450, the far end of the track.
        float x = slider.getHeight() / 2f + share * (slider.getWidth() - slider.getHeight());
        // The press lands on the thumb's resting centre, and the move and release share the target
        // point. The event times 0, 10 and 20 keep the three events in order.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getHeight() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void onlyASlideToTheEndUnlocksAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnLookDialog unLookDialog = new UnLookDialog(activity);
        // A one-element array lets the lambda count calls, since a local int captured by it could
        // not be changed.
        int[] unlocks = new int[1];
        unLookDialog.setOnUnLockListener(() -> unlocks[0]++);
        unLookDialog.setTitle("Unlock");
        unLookDialog.setMessage("Slide to unlock");
        unLookDialog.show();
        // Running the main looper lets the dialog show and lay out, so its views have real sizes
        // before slide measures them.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unlock", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        View slider = dialog.findViewById(R.id.slideUnLockView);
        // The slide arithmetic needs a track longer than the thumb. With width equal to height
        // every share would land on the same point.
        assertTrue(slider.getWidth() > slider.getHeight());

        slide(slider, 0.8f);
        // Stopping short of the end must leave the listener uncalled.
        assertEquals(0, unlocks[0]);
        slide(slider, 1);
        assertEquals(1, unlocks[0]);

        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
