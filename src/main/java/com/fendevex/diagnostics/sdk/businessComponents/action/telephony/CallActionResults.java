package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Result of a call attempt, reported as a single output.
 */
public class CallActionResults extends ActionResults {

    // ======================================================================
    //      Properties
    // ======================================================================

    public boolean callResult = false;

    // ======================================================================
    //      Ctors
    // ======================================================================

    public CallActionResults() {
    }

    // ======================================================================
    //      Getters
    // ======================================================================

    @Override
    public Set getOutputValues() { return buildOutputs();}

    // ======================================================================
    //      Build result objects
    // ======================================================================

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>(1);
        // Output 8101 carries the flag as the text "true" or "false". A result that was never
        // updated reports "false". Capacity 1 matches the single entry.
        outputs.add(new ActionOutput(8101, callResult ? "true" : "false"));

        return outputs;
    }

}
