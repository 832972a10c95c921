/*
 * Carries one boolean that starts false and is exposed through getOutputValues as a one-element
 * set.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports the requestedStateReached flag under a single output id.
 */
public class WiFiEnabledResults extends ActionResults {

    private String actionName = "setWiFi";

    /**
     * Stays false unless a caller sets it, so the output reads false by default.
     */
    public boolean requestedStateReached = false;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        // The value is the literal string true or false, under id 52001.
        ActionOutput output = new ActionOutput(52001, requestedStateReached ? "true" : "false");

        outputs.add(output);

        return outputs;
    }
}
