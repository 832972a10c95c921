/*
 * Common read API that the factory returns, whichever reflected profile variant sits behind it.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

public abstract class PowerProfile {
    public abstract Double getBatteryCapacity();

    public abstract Double getAveragePower(String name);

    public abstract Double getAveragePowerAt(String name, int index);

    public abstract Integer getNumSpeedSteps();
}
