package com.fendevex.diagnostics.sdk.activities.action.vibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibrationScreenTest {

    /** 300: the phone vibrates its pattern; when the time is up the user confirms feeling it. */
    @Test
    public void vibratesThenUserConfirms() throws Exception {
        final ScreenRun run = ScreenRun.start(300, ScreenRun.EPILOGUE, "0", "300");
        Vibrator vibrator = (Vibrator) run.screen(VibrationActionActivityHolder.class).getSystemService(Context.VIBRATOR_SERVICE);
        // The screen played its pattern: 3200 ms of vibration over 5700 ms.
        assertEquals(5700, shadowOf(vibrator).getMilliseconds());
        assertEquals(200, shadowOf(vibrator).getPattern()[1]);

        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(3000));
        assertEquals("true", run.output(0));
    }
}
