/*
 * Mutable holder for one battery reading plus CPU, sensor and power-profile details, where -1,
 * false and empty strings mark values not filled in. The no-arg constructor keeps those markers
 * and leaves the map, list and CPU fields null or zero. The long constructor sets only the
 * thirteen battery fields. EMPTY is one shared instance built from the marker values, and
 * getFahrenheit derives a temperature from the stored field.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

import android.hardware.Sensor;

import java.util.List;
import java.util.Map;

public class BatteryInfo {
    public int scale = -1;
    public int level = -1;
    public int voltage = -1;
    public double temperature = -1;
    public int plugType = -1;
    public int health = -1;
    public boolean present = false;
    public int status = -1;
    public String technology = "";
    public int chargeCounter = -1;
    public double capacity = -1;
    public String batteryModel = "";
    public String batteryCurrent = "";
    public String batteryCycle = "";
    public Map<Long, Long> cpuTimeInState;
    public int cpuCount;
    public long cpuMaxFrequency;
    public List<Sensor> sensors;
    public Map<String, Object> powerProfile;
    public BatteryInfo() {
    }

    public BatteryInfo(int scale, int level, int voltage, int temperature, int plugType, int health, boolean present, int status, String technology, int chargeCounter, double capacity, String batteryModel,
            String batteryCurrent) {
        this.scale = scale;
        this.level = level;
        this.voltage = voltage;
        this.temperature = temperature;
        this.plugType = plugType;
        this.health = health;
        this.present = present;
        this.status = status;
        this.technology = technology;
        this.chargeCounter = chargeCounter;
        this.capacity = capacity;
        this.batteryModel = batteryModel;
        this.batteryCurrent = batteryCurrent;
    }

    public double getFahrenheit() {
        // Treats temperature as tenths of a degree Celsius: 250 becomes 25.0, then 9/5 × 25 + 32 =
        // 77.0; the -1 marker gives 31.82.
        return 9.0 / 5.0 * (this.temperature / 10.0) + 32.0;
    }
    public static final BatteryInfo EMPTY = new BatteryInfo(-1, -1, -1, -1, -1, -1, false, -1, "",  -1, -1, "",  "");
}
