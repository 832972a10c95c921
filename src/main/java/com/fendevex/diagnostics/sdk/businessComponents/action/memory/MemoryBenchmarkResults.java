package com.fendevex.diagnostics.sdk.businessComponents.action.memory;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class MemoryBenchmarkResults extends ActionResults {

    private long allocStartMillis = -1;
    private double allocDurationMs = -1;
    private long fillStartMillis = -1;
    private double fillDurationMs = -1;
    private long readStartMillis = -1;
    private double readDurationMs = -1;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> group = new HashSet<>();

        ActionOutput attr = new ActionOutput(1201, String.valueOf(allocStartMillis));
        attr.setIsError(allocStartMillis == -1);
        group.add(attr);
        attr = new ActionOutput(1202, String.valueOf(fillStartMillis));
        attr.setIsError(fillStartMillis == -1);
        group.add(attr);
        attr = new ActionOutput(1203, String.valueOf(readStartMillis));
        attr.setIsError(readStartMillis == -1);
        group.add(attr);

        attr = new ActionOutput(1204, String.valueOf(allocDurationMs / 1000));
        attr.setIsError(allocDurationMs == -1);
        group.add(attr);
        attr = new ActionOutput(1206, String.valueOf(readDurationMs / 1000));
        attr.setIsError(readDurationMs == -1);
        group.add(attr);
        attr = new ActionOutput(1205, String.valueOf(fillDurationMs / 1000));
        attr.setIsError(fillDurationMs == -1);
        group.add(attr);

        return group;
    }

    public void setAllocStartMillis(long allocStartMillis) {
        this.allocStartMillis = allocStartMillis;
    }

    public void setAllocDurationMs(double allocDurationMs) {
        this.allocDurationMs = allocDurationMs;
    }

    public void setFillStartMillis(long fillStartMillis) {
        this.fillStartMillis = fillStartMillis;
    }

    public void setFillDurationMs(double fillDurationMs) {
        this.fillDurationMs = fillDurationMs;
    }

    public double getFillDurationMs() {
        return fillDurationMs;
    }

    public void setReadStartMillis(long readStartMillis) {
        this.readStartMillis = readStartMillis;
    }

    public void setReadDurationMs(double readDurationMs) {
        this.readDurationMs = readDurationMs;
    }

    public double getReadDurationMs() {
        return readDurationMs;
    }
}
