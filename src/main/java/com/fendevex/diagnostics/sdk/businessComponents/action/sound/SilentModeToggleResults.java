package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SilentModeToggleResults extends ActionResults {
    public boolean audibleRingtone = false;

    @SuppressWarnings("unchecked")
    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    /**
     * Reports audibleRingtone under output 14000 as the text "true" or "false"; no error flag is
     * ever set.
     */
    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        set.add(new ActionOutput(14000, audibleRingtone ? "true" : "false"));
        return set;
    }
}
