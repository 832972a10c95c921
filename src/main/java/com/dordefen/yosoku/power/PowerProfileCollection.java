/*
 * Loads the device's power profile through a factory when constructed, and any reflection failure
 * propagates to the caller. collectValues turns the profile into a map of named average power
 * figures. Most keys hold a single value. radio.on holds one value per signal level, and
 * cpu.speeds and cpu.active hold one value per CPU speed step. Any exception while collecting
 * stops the filling, and the map built so far is returned.
 */
package com.dordefen.yosoku.power;

import android.content.Context;

import com.dordefen.yosoku.reflection.powerProfile.PowerProfile;
import com.dordefen.yosoku.reflection.powerProfile.PowerProfileFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PowerProfileCollection {

    private final String className = "com.android.internal.os.PowerProfile";


    private final Context context;
    private PowerProfile profile = null;

    /**
     * Every reflection exception is thrown to the caller, so construction either yields a loaded
     * profile or fails outright.
     */
    public PowerProfileCollection(Context context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.context = context;
        loadProfile();
    }

    private void loadProfile() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        PowerProfileFactory factory = new PowerProfileFactory(context);
        profile = factory.getProfile();
    }

    public PowerProfile getProfile() {
        return profile;
    }

    public Map<String,Object> collectValues() {

        Map<String,Object> propertiesValues = new HashMap<>();

        try {

            propertiesValues.put("cpu.idle", profile.getAveragePower("cpu.idle"));
            propertiesValues.put("battery.capacity", profile.getAveragePower("battery.capacity"));
            propertiesValues.put("cpu.normal", profile.getAveragePower("cpu.normal"));
            propertiesValues.put("cpu.full", profile.getAveragePower("cpu.full"));
            propertiesValues.put("cpu.awake", profile.getAveragePower("cpu.awake"));
            propertiesValues.put("dsp.audio", profile.getAveragePower("dsp.audio"));
            propertiesValues.put("bluetooth.active", profile.getAveragePower("bluetooth.active"));
            propertiesValues.put("bluetooth.at", profile.getAveragePower("bluetooth.at"));
            propertiesValues.put("bluetooth.on", profile.getAveragePower("bluetooth.on"));
            propertiesValues.put("gps.on", profile.getAveragePower("gps.on"));

            propertiesValues.put("radio.active", profile.getAveragePower("radio.active"));
            // The array is sized from PowerLevels (5 entries), and index i itself is passed as the
            // level.
            Double[] values = new Double[PowerLevels.levels.length];
            for (int i=0; i<PowerLevels.levels.length; i++) {
                values[i] = profile.getAveragePowerAt("radio.on",i);
            }
            propertiesValues.put("radio.on", values);

            propertiesValues.put("radio.scanning", profile.getAveragePower("radio.scanning"));
            propertiesValues.put("screen.full", profile.getAveragePower("screen.full"));
            propertiesValues.put("screen.on", profile.getAveragePower("screen.on"));
            propertiesValues.put("dsp.video", profile.getAveragePower("dsp.video"));
            propertiesValues.put("wifi.active", profile.getAveragePower("wifi.active"));
            propertiesValues.put("wifi.on", profile.getAveragePower("wifi.on"));
            propertiesValues.put("wifi.scan", profile.getAveragePower("wifi.scan"));

            // With 3 speed steps, both arrays get 3 entries, indexed 0 to 2. A null count fails on
            // unboxing and a negative one on array creation, and both failures are caught below.
            Integer numberOfSpeeds = profile.getNumSpeedSteps();
            Double[] cpuSpeeds = new Double[numberOfSpeeds];
            Double[] cpuActive = new Double[numberOfSpeeds];
            for (int i = 0; i<numberOfSpeeds; i++) {
                cpuSpeeds[i] = profile.getAveragePowerAt("cpu.speeds",i);
                cpuActive[i] = profile.getAveragePowerAt("cpu.active",i);
            }
            propertiesValues.put("cpu.speeds", cpuSpeeds);
            propertiesValues.put("cpu.active", cpuActive);

            propertiesValues.put("modem.controller.idle", profile.getAveragePower("modem.controller.idle"));
            propertiesValues.put("modem.controller.rx", profile.getAveragePower("modem.controller.rx"));
            propertiesValues.put("modem.controller.tx", profile.getAveragePower("modem.controller.tx"));

        } catch (Exception ex) {
        }

        // The map may be partial: a failure in the radio.on loop leaves only the keys put before
        // it. A null profile fails on the first put and returns an empty map.
        return propertiesValues;
    }
}
