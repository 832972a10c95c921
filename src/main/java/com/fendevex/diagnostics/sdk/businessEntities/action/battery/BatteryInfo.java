package com.fendevex.diagnostics.sdk.businessEntities.action.battery;

import android.hardware.Sensor;

import java.util.List;
import java.util.Map;

/**
 * -1 and empty strings mean a value has not been read.
 */
public class BatteryInfo {
    public int level = -1;
    public int scale = -1;
    public int voltage = -1;
    public double temperature = -1;
    public int plugType = -1;
    public int status = -1;
    public boolean present = false;
    public int health = -1;
    public String technology = "";
    public int chargeCounter = -1;
    public double capacity = -1;
    public String source = "";
    public String healthText = "";
    public String extra = "";
    public Map<Long, Long> uidTimes;
    public int uidCount;
    public long elapsedRealtime;
    public List<Sensor> sensors;
    public Map<String, Object> extras;
    public BatteryInfo() {
    }

    /**
     * The temperature arrives as an int in tenths of a degree and is stored as a double.
     * getFahrenheit relies on that scale.
     */
    public BatteryInfo(int level, int scale, int voltage, int temperature, int plugType, int status, boolean present, int health, String technology, int chargeCounter, double capacity, String source,
            String healthText) {
        this.level = level;
        this.scale = scale;
        this.voltage = voltage;
        this.temperature = temperature;
        this.plugType = plugType;
        this.status = status;
        this.present = present;
        this.health = health;
        this.technology = technology;
        this.chargeCounter = chargeCounter;
        this.capacity = capacity;
        this.source = source;
        this.healthText = healthText;
    }

    /**
     * For example, 250 gives 25.0 °C and 77.0 °F. The unset value -1 gives 31.82.
     */
    public double getFahrenheit() {
        return 9.0 / 5.0 * (this.temperature / 10.0) + 32.0;
    }
    /**
     * EMPTY is one shared instance with public fields, so writing to it changes the value every
     * user sees.
     */
    public static final BatteryInfo EMPTY = new BatteryInfo(-1, -1, -1, -1, -1, -1, false, -1, "",  -1, -1, "",  "");
}
