package com.fendevex.diagnostics.sdk.activities.action.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MotionScreenTest {

    /** 1600 (shake screen): the user shakes the phone hard along every axis. */
    @Test
    public void shakingPasses() throws Exception {
        final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        ScreenRun run = ScreenRun.start(1600, 0, "0", "60000", "16006", "shake");
        run.screen(MotionSensorActionActivityHolder.class);
        run.until("listening", () -> !shadowOf(sensors).getListeners().isEmpty());
        Thread.sleep(100);
        for (float g : new float[] {6f, -6f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {g, g, g}).build(), accelerometer);
        }
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(16000));
        assertEquals("true", run.output(16001));
    }

    /** 1600 (tilt screen, the default): the user tilts the phone to roll the ball right, down, left and up into the target. */
    @Test
    public void tiltingRollsTheBallHome() throws Exception {
        final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        ScreenRun run = ScreenRun.start(1600, 0, "0", "60000");
        run.screen(MotionSensorActionActivityHolder.class);
        run.until("listening", () -> !shadowOf(sensors).getListeners().isEmpty());
        for (float[] tilt : new float[][] {{-9, 0}, {0, 9}, {9, 0}, {0, -9}}) {
            for (int i = 0; i < 200; i++) {
                // the screen stops listening from within a reading once the ball is home
                SensorEvent reading = SensorEventBuilder.newBuilder(accelerometer, new float[] {tilt[0], tilt[1], 0}).build();
                for (SensorEventListener listener : new java.util.ArrayList<>(shadowOf(sensors).getListeners())) {
                    listener.onSensorChanged(reading);
                }
            }
        }
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(16007));
    }
}
