package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.fendevex.diagnostics.sdk.utils.SoundHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** Sound jobs (state, stream volume, vibrate, ringer normal, valid ringtone) and sensor capabilities. */
@RunWith(RobolectricTestRunner.class)
public class SoundAndSensorsActionsTest {

    @Test
    public void soundStateAndSetters() {
        ActionRun.init();
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        ActionRun state = ActionRun.run(230);
        assertNull(state.error);
        assertEquals("4", state.output(2309));
        assertEquals(String.valueOf(SoundHelper.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), state.output(2302));

        ActionRun volume = ActionRun.run(1500, "15000", "MUSIC", "15001", "7");
        assertEquals("7", volume.output(15002));
        // SoundHelper keeps the audio manager of the first context it saw
        assertEquals(7, SoundHelper.getStreamVolume(AudioManager.STREAM_MUSIC));

        ActionRun vibrate = ActionRun.run(1200, "12000", "ALWAYS");
        assertEquals("true", vibrate.output(12001));

        ActionRun normal = ActionRun.run(1300);
        assertEquals("true", normal.output(13000));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, SoundHelper.getRingerMode());

        ActionRun ringtone = ActionRun.run(1400);
        // no ringtone is installed here, so none valid can be set
        assertNull(ringtone.error);
        assertEquals("false", ringtone.output(14000));
    }

    @Test
    public void sensorCapabilities() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActionRun capabilities = ActionRun.run(960);
        assertEquals("true", capabilities.output(9600));
        assertEquals("true", capabilities.output(9603));
        assertEquals("false", capabilities.output(9602));
    }
}
