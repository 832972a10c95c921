/*
 * Decides whether the device is in a state suitable for measuring, and returns either a
 * PrecondSuccess or a PrecondFail that names the reasons. Airplane mode is checked first and on
 * its own: when it is on, the result carries only AIRPLANE_MODE and the battery inputs are not
 * examined. Otherwise charging, battery level and temperature are each evaluated, and every
 * failing check adds its own reason.
 */
package com.dordefen.yosoku.precond;

import android.os.BatteryManager;
import android.util.Log;

import com.dordefen.yosoku.utils.AirplaneUtils;

public class YosokuPrecond {
    private final String TAG = "YosokuPrecond";

    private boolean isBattLevelValid(int level) {
        Log.d(TAG,"isBattLevelValid: " + level);
        // The level must be above 30 and at most 80: 31 and 80 pass, while 30 and 81 fail.
        return level > 30 && level <= 80;
    }

    private boolean isPhoneCharging(int batteryStatus) {
        Log.d(TAG, "isPhoneCharging: " + batteryStatus);
        // A full battery also counts as charging, so a FULL status fails the precondition.
        return batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                batteryStatus == BatteryManager.BATTERY_STATUS_FULL;
    }

    private boolean isTempLevelValid(int level) {
        Log.d(TAG, "isTempLevelValid: " + level);
        // An inclusive range: 10 and 35 pass, 9 and 36 fail.
        return level >= 10 && level <=35;
    }

    public PrecondResult checkPreconditions(int batteryLevel, int batteryTemperature, int batteryStatus) {
        PrecondResult result;

        if (AirplaneUtils.isAirplaneModeOn()) {
            Log.d(TAG, "checkPreconditions: airplane mode on");
            result = new PrecondFail(PrecondFail.Reason.AIRPLANE_MODE);
        } else {
            boolean isPhoneCharging = isPhoneCharging(batteryStatus);
            boolean isBattLevelValid = isBattLevelValid(batteryLevel);
            boolean isTempLevelValid = isTempLevelValid(batteryTemperature);

            // Reasons are added in a fixed order. For example, level 90 while charging gives
            // CHARGER_CONNECTED and then INVALID_BATTERY_LEVEL.
            if (isPhoneCharging || !isBattLevelValid || !isTempLevelValid) {
                Log.d(TAG, "checkPreconditions: precond fail");
                result = new PrecondFail();
                if (isPhoneCharging) {
                    Log.d(TAG, "checkPreconditions: precond fail - charging");
                    ((PrecondFail) result).reasons.add(PrecondFail.Reason.CHARGER_CONNECTED);
                }
                if (!isBattLevelValid) {
                    Log.d(TAG, "checkPreconditions: precond fail - invalid battery level");
                    ((PrecondFail) result).reasons.add(PrecondFail.Reason.INVALID_BATTERY_LEVEL);
                }
                if(!isTempLevelValid) {
                    Log.d(TAG, "checkPreconditions: precond fail - invalid battery temp.");
                    ((PrecondFail) result).reasons.add(PrecondFail.Reason.INVALID_TEMPERATURE_LEVEL);
                }
            } else {
                Log.d(TAG, "checkPreconditions: precond OK");
                result = new PrecondSuccess();
            }
        }

        return result;
    }
}
