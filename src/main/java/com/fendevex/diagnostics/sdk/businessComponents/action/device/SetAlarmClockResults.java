/*
 * Builds the alarm-clock action's output: a single output with code 100703 whose value is
 * appliedFormat as decimal text. getOutputValues simply delegates to collectOutputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetAlarmClockResults extends ActionResults {

    private final String resultsName = "SetAlarmClockResults";
    private final String outputCode = "100703";

    /**
     * Starts at -1, so -1 means no format has been applied yet.
     */
    public long appliedFormat = -1;

    @Override
    public Set<ActionOutput> getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();
        ActionOutput output = new ActionOutput(Integer.parseInt(outputCode), String.valueOf(appliedFormat));
        // The output is flagged as an error only when appliedFormat equals the inherited
        // LONG_ERROR value. The initial -1 is reported as the text "-1" and is flagged only if
        // LONG_ERROR is also -1.
        output.setIsError(appliedFormat == LONG_ERROR);
        outputs.add(output);
        return outputs;
    }
}
