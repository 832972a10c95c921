/*
 * Tilt variant of the motion test: the user tilts the device to move a knob in SensorsView.
 * checkTilt zeroes small tilt components, then passes the rounded values to moveKnob. When
 * moveKnob returns true it sets screenOrientation and reports the results. Accelerometer readings
 * drive the knob while tiltActive is true, and gravity readings drive it once tiltActive is false.
 * The range thresholds are 3, 3, 0.1 for acceleration and 40, 40, 10 degrees/s for the gyroscope.
 */
package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.os.Bundle;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsResults;
import com.fendevex.diagnostics.sdk.businessEntities.sensor.SensorReading;

public class MotionSensorActionTiltFragmentScreen extends MotionSensorActionBaseFragment
{
    private static final float[] accelThreshold = new float[] { 3f, 3f, 0.1f };
    private static final float[] gyroThreshold = new float[] { 40, 40, 10 };

    private boolean tiltActive;
    private SensorsView sensorsView;

    public static MotionSensorActionTiltFragmentScreen newInstance(MotionSensorsInputs inputs,
                                                                   MotionSensorsResults results,
                                                                   BaseGenericActionParameters parameters)
    {
        MotionSensorActionTiltFragmentScreen.results = results;
        // Clears screenOrientation on the shared results so only a successful moveKnob sets it.
        MotionSensorActionTiltFragmentScreen.results.screenOrientation = false;
        MotionSensorActionTiltFragmentScreen fragment = new MotionSensorActionTiltFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("BaseGenericActionParameters", parameters);
        args.putParcelable("MotionSensorsInputs", inputs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // view is set in onCreateView; this lookup runs on every resume.
        sensorsView = (SensorsView) view.findViewById(R.id.sensors_view);
        if (accelerometer != null)
        {
            tiltActive = true;
        }

        // With neither an accelerometer nor a gravity sensor, the results are reported at once
        // with screenOrientation still false.
        if (accelerometer == null &&
            gravity == null &&
            gravity == null)
        {
            onActionResult(results);
        }
    }

    @Override
    public float[] getAccelerationThreshold()
    {
        return accelThreshold;
    }

    @Override
    public float[] getGyroscopeThreshold()
    {
        return gyroThreshold;
    }

    @Override
    public void handleAccelerometer(SensorReading reading)
    {
        super.handleAccelerometer(reading);
        if (tiltActive)
        {
            checkTilt(reading.values[0], reading.values[1]);
        }
    }

    @Override
    public void handleGravity(SensorReading reading)
    {
        super.handleGravity(reading);
        // Clears tiltActive when the rounded accelerometer x minimum is 0 and the rounded
        // gyroValues[0] is negative; from then on gravity readings drive the knob.
        if (accelMin != null &&
            Math.round(accelMin[0]) == 0 &&
            Math.round(gyroValues[0]) < 0)
        {
            tiltActive = false;
        }

        if (!tiltActive)
        {
            checkTilt(reading.values[0], reading.values[1]);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// PRIVATE //

    private void checkTilt(float x, float y)
    {
        // Values below 3 in magnitude count as level: x = 2.4 becomes 0, while x = 4.6 rounds to 5
        // before moveKnob.
        if (Math.abs(x) < accelThreshold[0])
        {
            x = 0;
        }

        if (Math.abs(y) < accelThreshold[1])
        {
            y = 0;
        }

        // A true return from moveKnob ends the test through onActionResult.
        if (sensorsView.moveKnob(Math.round(x), Math.round(y)))
        {
            results.screenOrientation = true;
            onActionResult(results);
        }
    }
}
