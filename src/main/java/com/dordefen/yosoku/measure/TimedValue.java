/*
 * Holds a timestamp and a double value that are set once in the constructor and read through the
 * two getters.
 */
package com.dordefen.yosoku.measure;

/**
 * A value together with the time it belongs to
 */
public class TimedValue {
    private long time = 0;
    private double value = 0;
    private double sum = 0;
    private double lastValue = -1;
    private int count = 0;
    private int lastIndex = -1;

    public TimedValue (long time, double value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }
}
