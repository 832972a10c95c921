package com.fendevex.diagnostics.sdk.activities.action.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ProximityLightScreenTest {

    /** 580: the user covers the proximity sensor and shades the light sensor. */
    @Test
    public void coveringBothSensorsPasses() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(light);

        final ScreenRun run = ScreenRun.start(580, 0, "0", "60000");
        run.screen(ProximityLightSensorActionActivityHolder.class);
        run.until("listening", () -> !shadowOf(sensors).getListeners().isEmpty());

        send(sensors, proximity, 5f);
        send(sensors, light, 300f);
        send(sensors, proximity, 0f);
        send(sensors, light, 20f);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(5800));
        assertEquals("true", run.output(5802));
    }

    private static void send(SensorManager sensors, Sensor sensor, float value) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build(), sensor);
        ScreenRun.idle();
    }
}
