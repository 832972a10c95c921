/*
 * Adapts the older reflected power profile interface to PowerProfile by passing calls straight
 * through, except battery capacity, which it never asks the wrapped object for.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

public class FroyoPowerProfile extends PowerProfile {

    private final IPowerProfileFroyo profile;

    public FroyoPowerProfile(IPowerProfileFroyo powerProfile) {
        profile = powerProfile;
    }

    /**
     * Always answers -1.0, a value no real capacity takes, so callers can tell an unavailable
     * capacity apart from a measured one.
     */
    @Override
    public Double getBatteryCapacity() {
        // don't support for froyo..

        return -1.0;
    }

    @Override
    public Double getAveragePower(String name) {
        return profile.getAveragePower(name);
    }

    @Override
    public Double getAveragePowerAt(String name, int index) {
        return profile.getAveragePower(name, index);
    }

    @Override
    public Integer getNumSpeedSteps() {
        return profile.getNumSpeedSteps();
    }
}
