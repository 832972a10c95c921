package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardResultNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HardwareButtonsScreenTest {

    /**
     * 440 with the sequence volume up, volume down: the user presses volume up when asked for it,
     * then volume up again when asked for volume down.
     */
    @Test
    public void eachAskedKeyIsCheckedInTurn() throws Exception {
        final ScreenRun run = ScreenRun.start(440, 0, "0", "60000", "4400", "24;25");
        final KeyboardActionActivityHolder screen = run.screen(KeyboardActionActivityHolder.class);
        final View first = run.view(R.id.generic_description_text);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        run.until("second key asked", () -> run.view(R.id.generic_description_text) != first);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        run.await();

        assertNull(run.error);
        KeyboardResultNode results = (KeyboardResultNode) run.activity.action.actionResults;
        assertEquals(2, results.children.size());
        assertTrue(results.children.get(0).complete);
        assertFalse(results.children.get(1).complete);
    }
}
