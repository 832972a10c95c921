package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Results of the root check (740). Output 7400 as "true" or "false".
 */
public class RootCheckState extends ActionResults {

    public boolean rooted;

    @Override
    public Set<ActionOutput> getOutputValues() {
        Set<ActionOutput> outputs = new HashSet<>();
        outputs.add(new ActionOutput(7400, String.valueOf(rooted)));
        return outputs;
    }
}
