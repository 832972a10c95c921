/*
 * Reports the headset check as two action outputs. collectOutputs adds soundPlayed under 3200 and
 * headsetConnected under 3201, each as "true" or "false", and returns the set after
 * addEpilogueResult. getOutputValues delegates to it.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class AudioInHeadsetResults extends ActionResults
{
    // region Properties (2)

    public boolean soundPlayed = false;
    public boolean headsetConnected = false;

    // endregion Properties

    // region Methods (2)

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        set.add(new ActionOutput(3200, soundPlayed ? "true" : "false"));
        // Example: soundPlayed = true and headsetConnected = false give (3200, "true") and (3201,
        // "false").
        set.add(new ActionOutput(3201, headsetConnected ? "true" : "false"));
        return addEpilogueResult(set);
    }

    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    // endregion Methods
}
