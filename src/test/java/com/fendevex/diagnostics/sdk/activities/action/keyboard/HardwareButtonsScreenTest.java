package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardActionFlow;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardInputs;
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

    /**
     * Flow 20000: the keys the phone has are found first, then the user is asked for each in turn
     * and presses it.
     */
    @Test
    public void flowAsksForEachKeyThePhoneHas() throws Exception {
        final ScreenRun run = ScreenRun.startFlow(20000, new KeyboardActionFlow());
        final KeyboardActionActivityHolder screen = run.screen(KeyboardActionActivityHolder.class);
        String[] keys = ((KeyboardInputs) screen.getIntent().getParcelableExtra("KeyboardInputs")).keyCodes.split(";");
        assertTrue(keys.length >= 4);
        for (String key : keys) {
            final View asked = run.view(R.id.generic_description_text);
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(key)));
            run.until("next key asked", () -> run.done() || run.view(R.id.generic_description_text) != asked);
        }
        run.await();

        assertNull(run.error);
        KeyboardResultNode results = (KeyboardResultNode) run.activity.action.actionResults;
        assertEquals(keys.length, results.children.size());
        for (KeyboardResultNode key : results.children) {
            assertTrue(key.complete);
        }
    }
}
