/*
 * Wraps one PowerProfile, obtained from PowerProfileFactory at construction, and reads average
 * power figures from it by key. getCpuActiveCurrents returns the per-step cpu.active values as an
 * array. getProfileValues gathers a fixed set of keys, including indexed radio and CPU arrays,
 * into one map. Both methods catch lookup failures and return what they filled so far, while
 * construction failures are thrown to the caller.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

import com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile.PowerProfile;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile.PowerProfileFactory;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PowerProfileCollector {
    private PowerProfile powerProfile = null;

    public PowerProfileCollector()
            throws IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InstantiationException, InvocationTargetException {
        initPowerProfile();
    }

    public PowerProfile getPowerProfile() {
        return powerProfile;
    }

    /**
     * The loop stops at the first failing step, so later entries stay 0.0: with 4 steps and a
     * failure at index 2 the result is [a, b, 0.0, 0.0]. A negative numCpuSteps throws
     * NegativeArraySizeException before the try, and that is not caught.
     */
    public double[] getCpuActiveCurrents(int numCpuSteps) {
        double[] currents = new double[numCpuSteps];

        for (int i = 0; i < numCpuSteps; ++i) {
            try {
                currents[i] = powerProfile.getAveragePowerAt("cpu.active", i);
            } catch (Exception e) {
                Bonsai.e("PowerProfileCollection", "error", e);
                break;
            }
        }
        return currents;
    }

    /**
     * Any exception stops the fill, so the map keeps only the keys put before the failing lookup,
     * and later keys are absent rather than null. Scalar keys hold boxed averages and indexed keys
     * hold Double arrays.
     */
    public Map<String, Object> getProfileValues() {
        Map<String, Object> currents = new HashMap<String, Object>();
        try {
            currents.put("cpu.idle", powerProfile.getAveragePower("cpu.idle"));
            currents.put("battery.capacity", powerProfile.getAveragePower("battery.capacity"));
            currents.put("cpu.normal", powerProfile.getAveragePower("cpu.normal"));
            currents.put("cpu.full", powerProfile.getAveragePower("cpu.full"));
            currents.put("cpu.awake", powerProfile.getAveragePower("cpu.awake"));
            currents.put("dsp.audio", powerProfile.getAveragePower("dsp.audio"));
            currents.put("bluetooth.active", powerProfile.getAveragePower("bluetooth.active"));
            currents.put("bluetooth.at", powerProfile.getAveragePower("bluetooth.at"));
            currents.put("bluetooth.on", powerProfile.getAveragePower("bluetooth.on"));
            currents.put("gps.on", powerProfile.getAveragePower("gps.on"));
            currents.put("radio.active", powerProfile.getAveragePower("radio.active"));
            // One entry per SIGNAL_LEVELS element, read from radio.on at indexes 0 to 4.
            Double[] levels = new Double[BatteryStatsCollector.SIGNAL_LEVELS.length];
            for (int i = 0; i < BatteryStatsCollector.SIGNAL_LEVELS.length; ++i) {
                levels[i] = powerProfile.getAveragePowerAt("radio.on", i);
            }
            currents.put("radio.on", levels);
            currents.put("radio.scanning", powerProfile.getAveragePower("radio.scanning"));
            currents.put("screen.full", powerProfile.getAveragePower("screen.full"));
            currents.put("screen.on", powerProfile.getAveragePower("screen.on"));
            currents.put("dsp.video", powerProfile.getAveragePower("dsp.video"));
            currents.put("wifi.active", powerProfile.getAveragePower("wifi.active"));
            currents.put("wifi.on", powerProfile.getAveragePower("wifi.on"));
            currents.put("wifi.scan", powerProfile.getAveragePower("wifi.scan"));

            // The speed-step count sizes both arrays, and they are put into the map only after
            // both are fully filled.
            Integer cpuSteps = powerProfile.getNumSpeedSteps();
            Double[] speeds = new Double[cpuSteps];
            Double[] active = new Double[cpuSteps];

            for (int i = 0; i < cpuSteps; ++i) {
                speeds[i] = powerProfile.getAveragePowerAt("cpu.speeds", i);
                active[i] = powerProfile.getAveragePowerAt("cpu.active", i);
            }
            currents.put("cpu.speeds", speeds);
            currents.put("cpu.active", active);
        } catch (Exception e) {
            Bonsai.e("PowerProfileCollection", "error", e);
        }
        return currents;
    }

    private void initPowerProfile() throws IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException {
        PowerProfileFactory factory = new PowerProfileFactory();
        powerProfile = factory.getProfile();
    }

}
