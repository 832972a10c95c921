/*
 * Carries the airplane mode state read back by SetAirplaneModeAction and exposes it as a single
 * output, id 10801, with the text "true" or "false". enabled starts false, so an unset result
 * reports "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetAirplaneModeResults extends ActionResults {

    public boolean enabled = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {

        HashSet<ActionOutput> result = new HashSet<>();

        result.add(new ActionOutput(10801, enabled ? "true" : "false"));

        return result;
    }


}
