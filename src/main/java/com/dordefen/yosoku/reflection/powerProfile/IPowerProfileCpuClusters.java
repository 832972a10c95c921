package com.dordefen.yosoku.reflection.powerProfile;

/**
 * The methods of the platform PowerProfile with CPU clusters, reached through DuckTypeFactory.
 */
public interface IPowerProfileCpuClusters {
  Integer getNumCpuClusters();

  Integer getNumCoresInCpuCluster(int cluster);

  Integer getNumSpeedStepsInCpuCluster(int cluster);

  Double getBatteryCapacity();

  Double getAveragePower(String key);

  Double getAveragePower(String key, int level);

  Double getAveragePowerForCpu(int cluster, int step);
}
