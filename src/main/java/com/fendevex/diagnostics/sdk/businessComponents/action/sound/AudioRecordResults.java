/*
 * Reports the recording check as two action outputs. collectOutputs adds recordingCompleted under
 * 3300 and playbackCompleted under 3301, each as "true" or "false", then returns what
 * addEpilogueResult gives back. getOutputValues delegates to collectOutputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class AudioRecordResults extends ActionResults
{
    // region Properties (2)

    public boolean recordingCompleted = false;
    public boolean playbackCompleted = false;

    // endregion Properties

    // region Methods (2)

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        set.add(new ActionOutput(3300, recordingCompleted ? "true" : "false"));
        // Example: a recording that finished with no playback gives (3300, "true") and (3301,
        // "false").
        set.add(new ActionOutput(3301, playbackCompleted ? "true" : "false"));
        return addEpilogueResult(set);
    }

    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    // endregion Methods
}
