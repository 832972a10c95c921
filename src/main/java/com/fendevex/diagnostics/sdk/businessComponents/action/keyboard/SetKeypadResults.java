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
     * Not read by buildOutputs in this class.
     */
    public String keypadSelection;


    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }


    public HashSet<ActionOutput> buildOutputs() {
        return null;
    }

}
