/*
 * Holds the outcome of the screen-off timeout write and reports only applied, as output 10401 with
 * "true" or "false"; resolvedTimeout is stored but left out of the output set.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetScreenOffTimeoutResults extends ActionResults {

    public boolean applied = false;
    /**
     * Set by the action to the value it passes to the settings write, after rounding down to a
     * supported timeout.
     */
    public int resolvedTimeout;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>(1);

        outputValues.add(new ActionOutput(10401, applied ? "true" : "false"));

        return outputValues;
    }

}
