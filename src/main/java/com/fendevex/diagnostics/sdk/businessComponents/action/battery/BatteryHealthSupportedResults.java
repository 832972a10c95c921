package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.BatteryConfig;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * The {@link BatteryHealthSupportedResults} class holds the results of the
 * battery health supported check.
 */
public class BatteryHealthSupportedResults extends ActionResults {

    /**
     * Indicate if this action is supported
     */
    public boolean supported = false;

    /**
     * Hold the current test timeout
     */
    public long timeoutMs = BatteryConfig.sampleIntervalMs;

    @Override
            /**
     * Return the output values of this action
     */
    public Set getOutputValues() {
        return buildOutputs();
    }

    /**
     * Convert the output data to a set of {@link ActionOutput}.
     *
     * @return the output values
     */
    public HashSet<ActionOutput> buildOutputs() {
        // Id 100000 carries supported and id 100001 carries timeoutMs, both as strings such as
        // "false" and a millisecond count. The initial capacity only sizes the set, which grows to
        // hold both entries.
        HashSet<ActionOutput> outputs = new HashSet<>(1);

        //add 'is supported' field
        outputs.add(new ActionOutput(100000, String.valueOf(supported)));

        //add timeout
        outputs.add(new ActionOutput(100001, String.valueOf(timeoutMs)));

        return outputs;
    }
}
