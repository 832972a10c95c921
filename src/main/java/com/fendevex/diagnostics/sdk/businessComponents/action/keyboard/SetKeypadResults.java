/*
 * Builds two outputs. One is the selection held in keypadSelection. The other is output 100501,
 * the inherited timedOut flag written as "true" or "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Results for the SetKeypadAction action
 */
public class SetKeypadResults extends ActionResults {
    /**
     * The input method the user chose, reported as output 100500.
     */
    public String keypadSelection;


    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }


    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> set = new HashSet<ActionOutput>(2);
        set.add(new ActionOutput(100500, keypadSelection));
        set.add(new ActionOutput(100501, timedOut ? "true" : "false"));
        return set;
    }

}
