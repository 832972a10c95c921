package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

/**
 * Methods of the hidden com.android.internal.os.PowerProfile before Gingerbread (no battery
 * capacity), reached through DuckTypeFactory.
 */
public interface IPowerProfileFroyo {
    Double getAveragePower(String type);

    Double getAveragePower(String type, int level);

    Integer getNumSpeedSteps();
}
