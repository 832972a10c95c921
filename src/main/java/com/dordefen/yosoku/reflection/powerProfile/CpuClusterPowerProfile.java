/*
 * Presents a CPU power source split into clusters as one flat PowerProfile, with the speed steps
 * of all clusters numbered one after another in cluster order. Construction reads the cluster
 * count and each cluster's core and step counts, building CpuCluster records that preload their
 * per-step power. getAveragePowerAt maps a flat step back to its cluster: with clusters of 4 and 5
 * steps, flat step 6 is step 2 of cluster 1, sent with the key cpu.speeds.cluster1.
 */
package com.dordefen.yosoku.reflection.powerProfile;

import java.util.ArrayList;

public class CpuClusterPowerProfile extends PowerProfile {

  private final IPowerProfileCpuClusters source;
  private final String tag = "PowerProfileImplCpuClusters";

  private Integer numClusters;

  /**
   * Kept in source order, so a cluster's position equals its clusterIndex, which ownsCpuIndex uses
   * to find the clusters before it.
   */
  private ArrayList<CpuCluster> clusters;

  public CpuClusterPowerProfile(IPowerProfileCpuClusters powerProfileCpuClusters) {
    source = powerProfileCpuClusters;
    initClusters();
  }

  private void initClusters() {
    // A count of zero leaves clusters empty, so no flat index maps to a cluster and
    // getNumSpeedSteps returns 0.
    numClusters = source.getNumCpuClusters();
    clusters = new ArrayList<CpuCluster>(numClusters);
    for (int i = 0; i < numClusters; i++) {
      CpuCluster cpuCluster =
          new CpuCluster(source, 
            i, 
            "cpu.speeds.cluster" + i, 
            "cpu.active.cluster" + i, 
            source.getNumCoresInCpuCluster(i), 
            source.getNumSpeedStepsInCpuCluster(i));
      clusters.add(cpuCluster);
    }
  }

  @Override
  public Double getBatteryCapacity() {
    return source.getBatteryCapacity();
  }

  @Override
  public Double getAveragePower(String key) {
    return source.getAveragePower(key);
  }

  @Override
  public Double getAveragePowerAt(String key, int i) {
    // If i belongs to no cluster, findClusterIndex returns null and unboxing it into int throws
    // NullPointerException. Keys other than the two below, and their i, are passed on unchanged.
    int cluster = findClusterIndex(i);
    // Flat index of the owning cluster's first step is the sum of the step counts of the clusters
    // before it, e.g. 4 for cluster 1 when cluster 0 has 4 steps.
    int firstStep = 0;
    for (int index = 0; index < cluster; index++) {
      firstStep += clusters.get(index).speedStepCount;
    }

    // map the generic key to the key of the cluster owning this step, and i to its place in it
    if (key.equals("cpu.speeds")) {
      key = clusters.get(cluster).speedsKey;
      i -= firstStep;
    } else if (key.equals("cpu.active")) {
      key = clusters.get(cluster).activeKey;
      i -= firstStep;
    }

    // send it to the underlying interface
    return source.getAveragePower(key, i);
  }

  /**
   * Returns the first cluster whose step range holds i, or null for a negative i or one at or past
   * the total step count.
   */
  public Integer findClusterIndex(int i) {
    // return the index of the cluster based on the number of speeds
    for (int index = 0; index < clusters.size(); index++) {
      CpuCluster cluster = clusters.get(index);
      if (cluster.ownsCpuIndex(clusters, i)) {
        return index;
      }
    }
    return null;
  }

  @Override
  public Integer getNumSpeedSteps() {
    Integer steps = 0;
    for (int i = 0; i < clusters.size(); i++) {
      steps += clusters.get(i).speedStepCount;
    }
    return steps;
  }

  public static class CpuCluster {

    private final int speedStepCount;
    private final int coreCount;
    private final String activeKey;
    private final String speedsKey;
    private final int clusterIndex;
    private final IPowerProfileCpuClusters source;
    /**
     * Power per speed step of this cluster, read once when built; stays null when the step count
     * is zero or less.
     */
    private double[] powerPerCore;

    private CpuCluster(IPowerProfileCpuClusters source, int clusterIndex, String speedsKey,
        String activeKey, int coreCount, int speedStepCount) {
      this.source = source;
      this.clusterIndex = clusterIndex;
      this.speedsKey = speedsKey;
      this.activeKey = activeKey;
      this.coreCount = coreCount;
      this.speedStepCount = speedStepCount;
      loadPowerPerCore(this.speedStepCount);
    }

    private void loadPowerPerCore(int speedStepCount) {
      // assume greater than 0 means an initialized value
      if (speedStepCount > 0) {
        powerPerCore = new double[speedStepCount];
        for (int i = 0; i < this.speedStepCount; i++) {
          powerPerCore[i] = source.getAveragePowerForCpu(this.clusterIndex, i);
        }
      }
    }

    /**
     * True when the flat index lies from the summed step counts of earlier clusters up to, but not
     * including, that sum plus this cluster's count; items must hold at least clusterIndex entries
     * for subList.
     */
    public boolean ownsCpuIndex(ArrayList<CpuCluster> items, int cpuIndexInQuestion) {
      if (items == null || cpuIndexInQuestion < 0) {
        return false;
      }

      ArrayList<CpuCluster> clusters = new ArrayList<CpuCluster>(items);
      ArrayList<CpuCluster> precedingClusters = new ArrayList<CpuCluster>(clusters.subList(0, clusterIndex));

      int totalSteps = 0;
      for (int i = 0; i < precedingClusters.size(); i++) {
        totalSteps += precedingClusters.get(i).speedStepCount;
      }

      return cpuIndexInQuestion >= totalSteps && cpuIndexInQuestion < totalSteps + speedStepCount;
    }
  }

}
