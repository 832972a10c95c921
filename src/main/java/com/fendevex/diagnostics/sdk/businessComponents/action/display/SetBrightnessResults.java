package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetBrightnessResults extends ActionResults {

    public boolean applied = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Builds a single-entry set that reports whether the brightness was written, as the string
     * "true" or "false".
     */
    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>(1);

        outputValues.add(new ActionOutput(10301, applied ? "true" : "false"));

        return outputValues;
    }

}
