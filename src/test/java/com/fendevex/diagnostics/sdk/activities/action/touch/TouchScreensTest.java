package com.fendevex.diagnostics.sdk.activities.action.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchScreensTest {

    /** 3600: the user swipes over every cell of the grid; the test passes once all are filled. */
    @Test
    public void gridFillPassesWhenEveryCellIsTouched() throws Exception {
        ScreenRun run = ScreenRun.start(3600, 0, "0", "60000");
        run.screen(GridFillActionActivityHolder.class);
        ViewGroup layout = (ViewGroup) run.view(R.id.test_screen_main_layout);
        View grid = layout.getChildAt(layout.getChildCount() - 1);

        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int y = 1; y < grid.getHeight(); y += 10) {
            for (int x = 1; x < grid.getWidth(); x += 10) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // The next frame draws the filled grid.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(36000));
    }

    /** 6300: two fingers on the screen at once pass the multi-touch test of a two-point screen. */
    @Test
    public void multiTouchPassesWithAsManyFingersAsSupported() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, false);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND, false);
        ScreenRun run = ScreenRun.start(6300, 0, "0", "60000");
        run.screen(CheckMultiTouchActionActivityHolder.class);
        View touchView = ((ViewGroup) run.view(R.id.motion_frame)).getChildAt(0);

        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50 + 100 * i;
            coords[i].y = 100;
        }
        long down = SystemClock.uptimeMillis();
        touchView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        touchView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(63003));
        assertEquals("2", run.output(63002));
    }
}
