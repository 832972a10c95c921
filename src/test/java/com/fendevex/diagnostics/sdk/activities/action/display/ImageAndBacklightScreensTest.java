package com.fendevex.diagnostics.sdk.activities.action.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ImageAndBacklightScreensTest {

    /** 370: the user looks at the contrast image, touches it and confirms it looked right. */
    @Test
    public void contrastImageTouchedAndAccepted() throws Exception {
        assertEquals("true", touchImageAndAccept(370, ContrastActionActivityHolder.class).output(3700));
    }

    /** 380: the same with the brightness image. */
    @Test
    public void brightnessImageTouchedAndAccepted() throws Exception {
        assertEquals("true", touchImageAndAccept(380, BrightnessActionActivityHolder.class).output(3800));
    }

    /** 5900: the keys' backlight blinks until the time is up; the user says it did. */
    @Test
    public void keyboardBacklightConfirmedAfterTimeout() throws Exception {
        ShadowBuild.setModel("GT-I9000");
        ScreenRun run = ScreenRun.start(5900, ScreenRun.EPILOGUE, "0", "300");
        run.screen(BacklightActionActivityHolder.class);
        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(59000));
    }

    private static ScreenRun touchImageAndAccept(int id, Class<? extends Activity> holder) throws Exception {
        ScreenRun run = ScreenRun.start(id, ScreenRun.EPILOGUE, "0", "60000");
        run.screen(holder);
        ViewGroup image = (ViewGroup) run.view(R.id.generic_free_section);
        long now = SystemClock.uptimeMillis();
        image.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(0));
        return run;
    }
}
