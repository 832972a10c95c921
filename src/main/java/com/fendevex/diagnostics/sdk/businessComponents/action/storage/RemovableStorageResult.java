/*
 * Carries the SD-slot answer as a single output. status starts at notSupported, so an unanswered
 * or unparsable request still reports a value.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class RemovableStorageResult extends ActionResults {

    private final String logTag = "RemovableStorageResult";


    /**
     * Overwritten only by RemovableStorageAction.analyzeResponse, and only when the reply parses.
     */
    public String status = "notSupported";

    @Override
    public Set getOutputValues() {
        return getResultOutputs();
    }

    public HashSet<ActionOutput> getResultOutputs() {
        // 101400: "true", "false" or "notSupported".
        HashSet<ActionOutput> outputs = new HashSet<>();
        outputs.add(new ActionOutput(101400, status));
        return outputs;
    }
}
