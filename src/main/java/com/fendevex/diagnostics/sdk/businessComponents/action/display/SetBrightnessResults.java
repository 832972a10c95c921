package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class GetBrightnessModeResults extends ActionResults {

    public boolean autoBrightness = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Builds a single-entry set that reports the auto brightness flag as the string "true" or
     * "false".
     */
    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>(1);

        outputValues.add(new ActionOutput(10301, autoBrightness ? "true" : "false"));

        return outputValues;
    }

}
