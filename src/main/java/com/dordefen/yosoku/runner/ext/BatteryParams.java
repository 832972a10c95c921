package com.dordefen.yosoku.runner.ext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Battery and CPU parameters read once by Yosoku and sent with every post.
 */
public class BatteryParams {
    private final String batteryCapacity;
    private final String batteryModel;
    private final String numOfCpuCores;
    private final long cpuMaxFreq;
    private final String batteryCycle;

    public BatteryParams(String batteryCapacity, String batteryModel, String numOfCpuCores,
            long cpuMaxFreq, String batteryCycle) {
        this.batteryCapacity = batteryCapacity;
        this.batteryModel = batteryModel;
        this.numOfCpuCores = numOfCpuCores;
        this.cpuMaxFreq = cpuMaxFreq;
        this.batteryCycle = batteryCycle;
    }

    public String getBatteryModel() {
        return batteryModel;
    }

    public long getCpuMaxFreq() {
        return cpuMaxFreq;
    }

    public String getBatteryCycle() {
        return batteryCycle;
    }

    /**
     * Adds the parameters to the given object.
     */
    public void toJson(JSONObject json) throws JSONException {
        json.put("BatteryCapacity", batteryCapacity);
        json.put("BatteryModel", batteryModel);
        json.put("NumOfCpuCores", numOfCpuCores);
        json.put("CpuMaxFreq", cpuMaxFreq);
        json.put("BatteryCycle", batteryCycle);
    }
}
