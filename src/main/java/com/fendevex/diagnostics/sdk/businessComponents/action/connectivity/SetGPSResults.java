/*
 * Holds the GPS state for SetGPSAction and reports it as a single output, with the text "true" or
 * "false". The output id, 51001, is fixed in the constructor. enabled starts false, so a result
 * built without setting it reports "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetGPSResults extends ActionResults {

    private final int outputId;

    public boolean enabled = false;
    private String actionName;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public SetGPSResults() {
        outputId = 51001;
        actionName = "setGPS";

    }

    public HashSet<ActionOutput> buildOutputValues() {

        HashSet<ActionOutput> result = new HashSet<ActionOutput>();

        result.add(new ActionOutput(outputId, enabled ? "true" : "false"));

        return result;
    }


}
