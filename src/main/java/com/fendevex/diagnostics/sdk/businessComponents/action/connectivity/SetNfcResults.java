/*
 * Reports whether the NFC request succeeded as one output with code 73001 and the value "true" or
 * "false"; success defaults to false.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetNfcResults extends ActionResults {
    private final int outputCode = 73001;
    public boolean success = false;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        // Capacity one because exactly one output is added.
        HashSet<ActionOutput> targets = new HashSet<ActionOutput>(1);

        targets.add(new ActionOutput(outputCode,
                success ? "true" : "false"));

        return targets;
    }
}
