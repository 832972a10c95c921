/*
 * Reports whether the external speaker check passed. collectOutputs puts the active flag into a
 * set as output 7100 with the text "true" or "false", then returns whatever addEpilogueResult
 * makes of that set. getOutputValues delegates to collectOutputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class AudioInExternalSpeakerResults extends ActionResults
{
    // region Properties (1)

    public boolean active = false;

    // endregion Properties

    // region Methods (2)

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        // For example, active = true gives ActionOutput(7100, "true"); the default false gives
        // "false".
        set.add(new ActionOutput(7100, active ? "true" : "false"));
        return addEpilogueResult(set);
    }

    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    // endregion Methods
}
