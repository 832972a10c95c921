/*
 * Carries whether the brightness mode write succeeded and reports it as a single output with id
 * 10201 whose value is the string "true" or "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetBrightnessModeResults extends ActionResults {

    /**
     * Stays false when the write was skipped or putInt returned false.
     */
    public boolean applied = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>(1);

        outputValues.add(new ActionOutput(10201, applied ? "true" : "false"));

        return outputValues;
    }

}
