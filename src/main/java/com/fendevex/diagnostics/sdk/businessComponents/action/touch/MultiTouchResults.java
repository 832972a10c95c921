/*
 * Carries the multi-touch outcome as three outputs: 63001 for the supported point count, 63002 for
 * the tested point count and 63003 for "true" or "false" success. Both counts default to -1, so
 * "-1" in an output means that field was never set, and success defaults to false.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.touch;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class MultiTouchResults extends ActionResults {
    private final String supportedTouchPointsKey = "supportedTouchPoints";
    private final String testedTouchPointsKey = "testedTouchPoints";
    private final String multiTouchSucceededKey = "MultiTouchSucceeded";

    public int supportedPoints = -1;
    public int testedPoints = -1;

    public boolean multiTouchSucceeded = false;

    @Override
    public Set getOutputValues() {
        return toActionOutputs();
    }

    public HashSet<ActionOutput> toActionOutputs() {
        // A HashSet is used, so the three outputs come back in no guaranteed order.
        HashSet<ActionOutput> outputs = new HashSet<>();
        ActionOutput supportedPointsOutput = new ActionOutput(63001, String.valueOf(supportedPoints));
        outputs.add(supportedPointsOutput);
        ActionOutput testedPointsOutput = new ActionOutput(63002, String.valueOf(testedPoints));
        outputs.add(testedPointsOutput);
        ActionOutput multiTouchSucceededOutput = new ActionOutput(63003, multiTouchSucceeded ? "true" : "false");
        outputs.add(multiTouchSucceededOutput);
        return outputs;
    }
}
