package com.fendevex.diagnostics.sdk.activities.action.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixelationScreenTest {

    /**
     * 360: after the prologue the screen shows white, red, green and blue in turn, the user taps
     * through them and then answers the epilogue.
     */
    @Test
    public void userTapsThroughEveryColour() throws Exception {
        final ScreenRun run = ScreenRun.start(360, ScreenRun.PROLOGUE | ScreenRun.EPILOGUE, "0", "60000");
        run.screen(PixelationActionActivityHolder.class);
        run.click(R.id.positive_button);

        for (final int colour : new int[] {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE}) {
            final View screen = run.view(R.id.test_screen_main_layout);
            run.until("colour " + Integer.toHexString(colour), () -> screen.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) screen.getBackground()).getColor() == colour);
            long now = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        run.click(R.id.positive_button);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(3601));
        assertEquals("true", run.output(3602));
        assertEquals("true", run.output(3605));
        assertEquals("true", run.output(0));
    }
}
