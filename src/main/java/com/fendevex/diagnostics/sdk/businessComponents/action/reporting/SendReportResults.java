/*
 * Reports a single outcome, whether the report send succeeded, as one output under code 101301
 * using the inherited VALUE_TRUE or VALUE_FALSE strings. success stays false unless the sender
 * sets it.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.reporting;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SendReportResults extends ActionResults {

    private final int outputCode = 101301;

    public boolean success = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues(){
        HashSet<ActionOutput> actionOutputs = new HashSet<>();
        actionOutputs.add(new ActionOutput(outputCode, success ? VALUE_TRUE : VALUE_FALSE));

        return actionOutputs;

    }

}
