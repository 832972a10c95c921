/*
 * Reports which of five sensors the device has, with no screen and no waiting. performAction
 * queries SensorManager for proximity, gravity, gyroscope, accelerometer and light, records each
 * as present or not, and stores the filled results as actionResults. Gravity is looked up by
 * reflection through findGravitySensor, which yields null on any failure, so that sensor is
 * reported missing instead of failing the action. The short time estimate and empty onCancel fit
 * an action that finishes within one call.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Field;

public class SensorsCapabilitiesInfoAction extends Action<Object, SensorsCapabilitiesResults> {

    public SensorsCapabilitiesInfoAction() {}

    @Override
    public void performAction() throws Exception {

        SensorsCapabilitiesResults sensorsCapabilitiesResults = new SensorsCapabilitiesResults();

        SensorManager sensorManager = (SensorManager)DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);

        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorsCapabilitiesResults.hasProximity = (proximity != null);

        Sensor gravity = findGravitySensor(sensorManager);
        sensorsCapabilitiesResults.hasGravity = (gravity != null);

        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorsCapabilitiesResults.hasGyroscope = (gyroscope != null);

        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorsCapabilitiesResults.hasAccelerometer = (accelerometer != null);

        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorsCapabilitiesResults.hasLight = (light != null);

        // Assigned only after all five lookups; an exception from getSystemService or
        // getDefaultSensor propagates out of performAction before this line.
        actionResults = sensorsCapabilitiesResults;
    }

    // TYPE_GRAVITY is looked up by reflection
    private Sensor findGravitySensor(SensorManager sensorManager)
    {
        // Stays null when the reflective lookup throws; the exception is logged, not rethrown.
        Sensor sensor = null;

        try
        {
            Field gravity = Sensor.class.getField("TYPE_GRAVITY");
            int gravityType = gravity.getInt(null);

            sensor = sensorManager.getDefaultSensor(gravityType);
        } catch (Exception e){
            Bonsai.e("SensorsCapabilitiesInfoAction", "error", e);
        }

        return sensor;
    }

    @Override
    protected Long getTimeEstimation() {
        // 100 ms, matching an action that only queries the sensor service.
        return 100L;
    }

    @Override
    protected void onCancel() {
        // We don't have to stop anything that running, since the action is instant.
    }
}
