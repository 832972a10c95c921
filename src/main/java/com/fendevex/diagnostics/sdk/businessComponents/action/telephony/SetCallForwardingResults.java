package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Outcome of the call-forwarding action, reported as a single output.
 */
public class SetCallForwardingResults extends ActionResults {

    // ======================================================================
    //      Properties
    // ======================================================================

    private final String name = "SetCallForwardingResults";

    public boolean succeeded = false;

    // ======================================================================
    //      Ctors
    // ======================================================================

    public SetCallForwardingResults() {}

    // ======================================================================
    //      Getters
    // ======================================================================

    @Override
    public Set getOutputValues() { return buildOutputs();}

    // ======================================================================
    //      Build result objects
    // ======================================================================

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        // Output 11001 holds the text "true" or "false". When nothing sets succeeded, its default
        // of false is reported.
        outputs.add(new ActionOutput(11001, succeeded ? "true" : "false"));

        return outputs;
    }
}
