package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

/**
 * Methods of the hidden com.android.internal.os.PowerProfile with CPU clusters, reached through
 * DuckTypeFactory.
 */
public interface IPowerProfileCpuClusters {
    Integer getNumCpuClusters();

    Integer getNumSpeedStepsInCpuCluster(int cluster);

    Double getAveragePowerForCpu(int cluster, int step);

    Double getBatteryCapacity();

    Double getAveragePower(String type);

    Double getAveragePower(String type, int level);
}
