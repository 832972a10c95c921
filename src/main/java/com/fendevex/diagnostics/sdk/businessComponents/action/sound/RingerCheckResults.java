/*
 * Reports whether the ringer ended in normal mode as "true" or "false" under output 13000; unlike
 * the mute results, the set is returned without passing through addEpilogueResult.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class RingerCheckResults extends ActionResults {
    /**
     * Stays false unless the action confirms normal mode, so a result never filled in reads as
     * "false".
     */
    public boolean ringerNormal = false;

    @SuppressWarnings("unchecked")
    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        set.add(new ActionOutput(13000, this.ringerNormal ? "true" : "false"));
        return set;
    }
}
