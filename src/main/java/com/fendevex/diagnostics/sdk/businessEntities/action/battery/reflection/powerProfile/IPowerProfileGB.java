package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

/**
 * Methods of the hidden com.android.internal.os.PowerProfile (Gingerbread and later, one CPU
 * cluster), reached through DuckTypeFactory.
 */
public interface IPowerProfileGB {
    Double getBatteryCapacity();

    Double getAveragePower(String type);

    Double getAveragePower(String type, int level);

    Integer getNumSpeedSteps();
}
