package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

import java.util.ArrayList;

public class CpuClusterPowerProfile extends PowerProfile {

    private final int version = 1;
    private final String logTag = "PowerProfileImplCpuClusters";

    private final IPowerProfileCpuClusters profile;

    private Integer[] speedStepsPerCluster;
    private Integer cpuClusterCount;
    private ArrayList<Double[]> cpuPowerTable;

    public CpuClusterPowerProfile(IPowerProfileCpuClusters powerProfile) {
        profile = powerProfile;
        loadClusterTables();
    }

    /**
     * Reads every cluster's step count and per-step power once; later calls only read these
     * arrays.
     */
    private void loadClusterTables() {
        cpuClusterCount = profile.getNumCpuClusters();
        speedStepsPerCluster = new Integer[cpuClusterCount];
        cpuPowerTable = new ArrayList<Double[]>(cpuClusterCount);

        // A cluster count of zero leaves both tables empty.
        if (cpuClusterCount != null && cpuClusterCount > 0) {

            for (int i = 0; i < cpuClusterCount; i++) {
                speedStepsPerCluster[i] = profile.getNumSpeedStepsInCpuCluster(i);
                // Row i holds one power value per speed step of cluster i, e.g. clusters with 4
                // and 6 steps give rows of length 4 and 6.
                Double[] clusterSpeeds = new Double[speedStepsPerCluster[i]];

                for (int speed = 0; speed < speedStepsPerCluster[i]; speed++) {
                    clusterSpeeds[speed] = profile.getAveragePowerForCpu(i, speed);
                }
                cpuPowerTable.add(clusterSpeeds);
            }
        }
    }

    @Override
    public Double getBatteryCapacity() {
        return profile.getBatteryCapacity();
    }

    @Override
    public Double getAveragePower(String name) {
        return profile.getAveragePower(name);
    }

    @Override
    public Double getAveragePowerAt(String name, int index) {
        // Steps of all clusters are numbered in one sequence, cluster 0 first. With steps {4, 6}:
        // index 3 is step 3 of cluster 0, index 4 is step 0 of cluster 1.
        int clusterIndex = 0;
        int step = index;

        // Find the cluster for current frequency index, and the step within that cluster
        for (int i = 0; i < cpuClusterCount; i++) {
            if (step < speedStepsPerCluster[i]) {
                clusterIndex = i;
                break;
            }
            step -= speedStepsPerCluster[i];
        }

        // Only these two keys get a cluster suffix, e.g. "cpu.speeds" becomes
        // "cpu.speeds.cluster1", and the step within the cluster; other names keep the index.
        if (name.equals("cpu.speeds")) {
            name = name + ".cluster" + clusterIndex;
            index = step;
        } else if (name.equals("cpu.active")) {
            name = name + ".cluster" + clusterIndex;
            index = step;
        }

        return profile.getAveragePower(name, index);
    }

    /**
     * Sum over all clusters, e.g. {4, 6} gives 10.
     */
    @Override
    public Integer getNumSpeedSteps() {
        Integer steps = 0;
        for (int i = 0; i < speedStepsPerCluster.length; i++) {
            steps += speedStepsPerCluster[i];
        }

        return steps;
    }
}
