/*
 * Decides whether a sensor reading counts as a working gravity sensor: only Sensor.TYPE_GRAVITY
 * readings can pass, and only when their vector magnitude is close to
 * SensorManager.STANDARD_GRAVITY; a null reading and every other sensor type fail.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fendevex.diagnostics.sdk.businessEntities.sensor.SensorReading;
import com.dordefen.bonsai.Bonsai;

public class GravitySensorChecker {

    private static double GRAVITY_TOLERANCE = 1.0;

    public static boolean isGravitySensorValid(int type, SensorReading sensorEvent) {

        if (sensorEvent == null) {
            return false;
        }

        float[] values = sensorEvent.values;

        switch (type) {
            // The sensor passes when the magnitude of the gravity vector is
            // within GRAVITY_TOLERANCE of standard gravity.
            case Sensor.TYPE_GRAVITY:
                Bonsai.d("SensorUtil", "case TYPE_GRAVITY");

                // Assumes values holds at least three entries; a shorter array throws
                // ArrayIndexOutOfBoundsException here.
                float x = values[0];
                float y = values[1];
                float z = values[2];

                Bonsai.d("SensorUtil", String.format("case TYPE_GRAVITY: received values: x=%f, y=%f, z=%f", x, y, z));

                // Example: (0, 0, 9.5) gives 9.5, about 0.31 from 9.80665, and passes; (3, 4, 0)
                // gives 5 and fails.
                double vectorLength = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
                Bonsai.d("SensorUtil", "case TYPE_GRAVITY: vector magnitude is: " + vectorLength);

                if (Math.abs(vectorLength - SensorManager.STANDARD_GRAVITY) <= GRAVITY_TOLERANCE) {
                    Bonsai.d("SensorUtil", "case TYPE_GRAVITY: gravity sensor passed!");
                    return true;
                }
                return false;
            default:
                Bonsai.d("SensorUtil", "default case");
                return false;
        }
    }
}
