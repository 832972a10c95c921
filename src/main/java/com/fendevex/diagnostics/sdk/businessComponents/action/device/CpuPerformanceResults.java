/*
 * Reports a CPU timing as two outputs: 1100 carries the timestamp and 1101 the elapsed time
 * converted from nanoseconds to microseconds. Each output is flagged as an error when its field
 * holds -1.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class CpuPerformanceResults extends ActionResults {
    /**
     * -1 is the error marker, and the constructor overwrites it, so an error appears only when a
     * caller passes -1.
     */
    private long timestamp = -1;
    private double elapsedNanos = -1;

    @Override
    public Set getOutputValues() {
        return toActionOutputs();
    }

    public CpuPerformanceResults(long aTimestamp, double anElapsedNanos) {
        timestamp = aTimestamp;
        elapsedNanos = anElapsedNanos;
    }

    public HashSet<ActionOutput> toActionOutputs() {
        HashSet<ActionOutput> ans = new HashSet<>(2);
        ActionOutput timestampOutput = new ActionOutput(1100, String.valueOf(timestamp));
        timestampOutput.setIsError(timestamp == -1);
        ans.add(timestampOutput);
        // For example, elapsedNanos 2500000 is written as "2500.0".
        ActionOutput outCpuTime = new ActionOutput(1101, String.valueOf(elapsedNanos / 1000.0));
        outCpuTime.setIsError(elapsedNanos == -1);
        ans.add(outCpuTime);
        return ans;
    }
}
