/*
 * Turns the muted flag into an output set for reporting: getOutputValues delegates to
 * collectOutputs, which stores muted as the text "true" or "false" under output 3100 and passes
 * the set through addEpilogueResult before returning it.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class MuteCheckResults extends ActionResults {
    public boolean muted = false;

    @SuppressWarnings("unchecked")
    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        set.add(new ActionOutput(3100, this.muted ? "true" : "false"));
        return addEpilogueResult(set);
    }
}
