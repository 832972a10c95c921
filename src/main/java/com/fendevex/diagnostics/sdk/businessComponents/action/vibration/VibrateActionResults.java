/*
 * Reports whether the ringer mode read back matched the requested one, as output 12001 with the
 * value "true" or "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.vibration;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class VibrateActionResults extends ActionResults {

    /**
     * The default of false stays in place if performAction never sets this field.
     */
    public boolean vibrated = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>();

        outputValues.add(new ActionOutput(12001, vibrated ? "true" : "false"));

        return outputValues;
    }

}
