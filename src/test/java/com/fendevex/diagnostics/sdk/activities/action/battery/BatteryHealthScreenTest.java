package com.fendevex.diagnostics.sdk.activities.action.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.action.LocalServer;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BatteryHealthScreenTest {

    private static void battery(int millivolts) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts));
    }

    /**
     * 4300: the screen loads the phone for the given milliseconds, records each fall of the voltage
     * and has the service grade the series.
     */
    private static ScreenRun measure(String millis) throws Exception {
        return measure(millis, "true", false);
    }

    private static ScreenRun measure(String millis, String checkWithServer, boolean resumeAgain) throws Exception {
        battery(4000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ScreenRun run = ScreenRun.start(4300, 0, "0", "60000", "43000", millis, "43009", "0", "43010", checkWithServer);
        final Activity screen = run.screen(BatteryHealthActionActivityHolder.class);
        // the runner turns the screen to full brightness once it has read the start voltage
        run.until("runner started", () -> screen.getWindow().getAttributes().screenBrightness == 1f);
        if (resumeAgain) {
            run.controller.pause().resume();
        }
        for (int mv = 3990; mv >= 3960; mv -= 10) {
            Thread.sleep(20);
            battery(mv);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        run.await();
        return run;
    }

    @Test
    public void serviceGradesTheSeriesAndItsAbsenceIsAGeneralError() throws Exception {
        // nothing listens: the request's onError (this short run also readies the screen's classes
        // and resources, so that the measured run below starts at once)
        try (LocalServer server = new LocalServer()) {
            server.stop();
            assertEquals(AtomicActivityError.GENERAL_ERROR, measure("500").error);
        }
        try (LocalServer server = new LocalServer()) {
            // 10 mV a step, a second or less apart, is far more than a sound battery loses
            ScreenRun run = measure("3000");
            assertNull(run.error);
            assertEquals(BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_BAD,
                    ((BatteryHealthResults) run.activity.action.actionResults).status);
        }
    }

    @Test
    public void aSecondRunnerFromAResumeReportsNothingMore() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        ScreenRun run = measure("500", "false", true);
        assertNull(run.error);
        // the second runner ends too; a second report would fire its finish in the finished holder
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), uncaught);
    }
}
