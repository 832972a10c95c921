/*
 * Turns the backlight action's outcome into outputs. Code 59000 carries the inherited
 * hasUserAccepted value, and the set then passes through addEpilogueResult before it is returned.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class BacklightActionResults extends ActionResults {

    @Override
    public Set<ActionOutput> getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {

        HashSet<ActionOutput> ret = new HashSet<>();
        // String.valueOf on a boolean gives "true" or "false".
        ret.add(new ActionOutput(59000, String.valueOf(hasUserAccepted)));
        return addEpilogueResult(ret);
    }

}
