/*
 * Carries the outcome sent back from the vibration screen and reports it as output 3000 with
 * "true" or "false"; addEpilogueResult then adds its entries to the same set.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.vibration;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class VibrationUiResults extends ActionResults {

    /**
     * VibrationActionWithUi logs this value before submitting the results.
     */
    public boolean vibrated = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>(2);

        outputValues.add(new ActionOutput(3000, vibrated ? "true" : "false"));

        return addEpilogueResult(outputValues);
    }

}
