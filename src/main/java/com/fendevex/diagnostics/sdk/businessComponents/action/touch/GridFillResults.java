/*
 * Reports the grid-fill outcome as a single output, 36000, holding "true" or "false". succeeded
 * defaults to false, so a result that is never set reads as a failure.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.touch;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class GridFillResults extends ActionResults {
    public boolean succeeded = false;

    @Override
    public Set getOutputValues() {
        return toActionOutputs();
    }

    public HashSet<ActionOutput> toActionOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();
        ActionOutput succeededOutput = new ActionOutput(36000, succeeded ? "true" : "false");
        outputs.add(succeededOutput);
        return outputs;
    }
}
