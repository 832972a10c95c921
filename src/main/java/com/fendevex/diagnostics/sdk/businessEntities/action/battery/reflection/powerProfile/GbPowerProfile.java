/*
 * Wraps the reflected profile interface and forwards all four PowerProfile calls unchanged,
 * battery capacity included.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

public class GbPowerProfile extends PowerProfile {

    private final IPowerProfileGB profile;

    public GbPowerProfile(IPowerProfileGB powerProfile) {
        profile = powerProfile;
    }

    @Override
    public Double getBatteryCapacity() {
        return profile.getBatteryCapacity();
    }

    @Override
    public Double getAveragePower(String name) {
        return profile.getAveragePower(name);
    }

    /**
     * The index is passed on as given, so speed steps form one flat range here, with no
     * per-cluster translation as in the cluster-based wrapper.
     */
    @Override
    public Double getAveragePowerAt(String name, int index) {
        return profile.getAveragePower(name, index);
    }

    @Override
    public Integer getNumSpeedSteps() {
        return profile.getNumSpeedSteps();
    }
}
