/*
 * Holds the start times and durations of the memory benchmark's three phases and turns them into
 * six outputs. Every field starts at -1, which marks a phase that was never recorded and flags its
 * output as an error.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.memory;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class MemoryBenchmarkResults extends ActionResults {

    /**
     * Wall-clock start times in milliseconds.
     */
    private long allocStartMillis = -1;
    /**
     * Durations in nanoseconds, kept as double so the division by 1000 below keeps fractions.
     */
    private double allocDurationNanos = -1;
    private long fillStartMillis = -1;
    private double fillDurationNanos = -1;
    private long readStartMillis = -1;
    private double readDurationNanos = -1;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> group = new HashSet<>();

        // Keys 1201, 1202 and 1203 carry the alloc, fill and read start times.
        ActionOutput attr = new ActionOutput(1201, String.valueOf(allocStartMillis));
        attr.setIsError(allocStartMillis == -1);
        group.add(attr);
        attr = new ActionOutput(1202, String.valueOf(fillStartMillis));
        attr.setIsError(fillStartMillis == -1);
        group.add(attr);
        attr = new ActionOutput(1203, String.valueOf(readStartMillis));
        attr.setIsError(readStartMillis == -1);
        group.add(attr);

        // Keys 1204, 1206 and 1205 carry the alloc, read and fill durations divided by 1000,
        // giving microseconds; for example, 2,500,000 ns gives "2500.0". The error flag tests the
        // stored nanosecond value.
        attr = new ActionOutput(1204, String.valueOf(allocDurationNanos / 1000));
        attr.setIsError(allocDurationNanos == -1);
        group.add(attr);
        attr = new ActionOutput(1206, String.valueOf(readDurationNanos / 1000));
        attr.setIsError(readDurationNanos == -1);
        group.add(attr);
        attr = new ActionOutput(1205, String.valueOf(fillDurationNanos / 1000));
        attr.setIsError(fillDurationNanos == -1);
        group.add(attr);

        return group;
    }

    public void setAllocStartMillis(long allocStartMillis) {
        this.allocStartMillis = allocStartMillis;
    }

    public void setAllocDurationNanos(double allocDurationNanos) {
        this.allocDurationNanos = allocDurationNanos;
    }

    public void setFillStartMillis(long fillStartMillis) {
        this.fillStartMillis = fillStartMillis;
    }

    public void setFillDurationNanos(double fillDurationNanos) {
        this.fillDurationNanos = fillDurationNanos;
    }

    public double getFillDurationNanos() {
        return fillDurationNanos;
    }

    public void setReadStartMillis(long readStartMillis) {
        this.readStartMillis = readStartMillis;
    }

    public void setReadDurationNanos(double readDurationNanos) {
        this.readDurationNanos = readDurationNanos;
    }

    public double getReadDurationNanos() {
        return readDurationNanos;
    }
}
