/*
 * Packages the contrast test's outcome. Output 3700 holds isContrastImageDisplayed as "true" or
 * "false", and the set then passes through addEpilogueResult before it is returned.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class ContrastActionResults extends ActionResults {

    /**
     * Defaults to false, so a result whose flag is never set reports "false" under 3700.
     */
    public boolean isContrastImageDisplayed = false;

    @Override
    public Set<ActionOutput> getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {

        HashSet<ActionOutput> ret = new HashSet<>();
        ret.add(new ActionOutput(3700, isContrastImageDisplayed ? "true" : "false"));
        return addEpilogueResult(ret);
    }

}
