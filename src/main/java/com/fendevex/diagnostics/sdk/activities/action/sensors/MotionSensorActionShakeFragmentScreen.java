/*
 * Shake variant of the motion test: it uses a range threshold of 3 on each accelerometer axis and
 * 40 degrees/s on each gyroscope axis. Per-sensor done flags start true, and onResume clears those
 * whose sensor exists, so a missing sensor never holds back completion. Each handler, once its
 * base check has set the matching results flag, marks its own flag and calls analyzeResults.
 * analyzeResults reports the shared results through onActionResult once all three flags are true.
 */
package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.os.Bundle;

import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsResults;
import com.fendevex.diagnostics.sdk.businessEntities.sensor.SensorReading;
import com.dordefen.bonsai.Bonsai;

public class MotionSensorActionShakeFragmentScreen extends MotionSensorActionBaseFragment
{
    private final String TAG = "MotionSensorActionFragmentScreen";

    private static final float[] accelThreshold = new float[] { 3f, 3f, 3f };
    private static final float[] gyroThreshold = new float[] { 40, 40, 40 };

    /**
     * True means that sensor is not awaited; onResume clears the flag only when the sensor exists.
     */
    private boolean accelDone = true;
    private boolean gyroDone = true;
    private boolean gravityDone = true;

    public static MotionSensorActionShakeFragmentScreen newInstance(MotionSensorsInputs inputs,
                                                                    MotionSensorsResults results,
                                                                    BaseGenericActionParameters parameters)
    {
        // Assigns the static results shared by every motion fragment before the instance is built.
        MotionSensorActionShakeFragmentScreen.results = results;
        MotionSensorActionShakeFragmentScreen fragment = new MotionSensorActionShakeFragmentScreen();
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
        if (accelerometer != null)
        {
            accelDone = false;
        }

        if (gravity != null)
        {
            gravityDone = false;
        }

        if (gyroscope != null)
        {
            gyroDone = false;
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

        // Re-checked on every accelerometer reading once gravityOk is set, so each further reading
        // calls analyzeResults again.
        if (results.gravityOk)
        {
            accelDone = true;
            analyzeResults();
        }
    }

    @Override
    public void handleGyroscope(SensorReading reading)
    {
        super.handleGyroscope(reading);
        if (results.linearAccelOk)
        {
            gyroDone = true;
            analyzeResults();
        }
    }

    @Override
    public void handleGravity(SensorReading reading)
    {
        super.handleGravity(reading);
        if (results.stepOk)
        {
            gravityDone = true;
            analyzeResults();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// PRIVATE //

    private synchronized void analyzeResults()
    {
        Bonsai.d(TAG, "analyzeResults - accelerometer finished? " + accelDone + ", gravity finished? " +
                      gravityDone + ", gyro finished? " + gyroDone);
        // Runs on the sensor thread; onActionResult then stops that thread and reports
        // onDismissed.
        if (accelDone && gravityDone && gyroDone)
        {
            onActionResult(results);
        }
    }
}
