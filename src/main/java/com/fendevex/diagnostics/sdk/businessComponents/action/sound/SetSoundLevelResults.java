/*
 * Holds the level from SetSoundLevelAction and emits it as text under output 15002, flagged as an
 * error while it is still -1.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetSoundLevelResults extends ActionResults {

    /**
     * -1 is the unset marker; any other value, including 0, is reported without an error flag.
     */
    public int level = -1;

    public String volumeSetterName;

    @SuppressWarnings("unchecked")
    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();

        ActionOutput output = new ActionOutput(15002, String.valueOf(level));
        output.setIsError(level == -1);
        set.add(output);

        return set;
    }
}
