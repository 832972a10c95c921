/*
 * Holds what the typing check reports and turns it into a set of two output entries: code 9201 for
 * the typed text and 9202 for the input method package. The finished flag is not part of that set.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class TypingResults extends ActionResults{

    public boolean finished = false;
    public String typedText = "";
    public String inputMethodPackage = "";

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues(){
        HashSet<ActionOutput> outputValues = new HashSet<>();

        outputValues.add(new ActionOutput(9201, typedText));
        outputValues.add(new ActionOutput(9202, inputMethodPackage));

        return outputValues;

    }

}
