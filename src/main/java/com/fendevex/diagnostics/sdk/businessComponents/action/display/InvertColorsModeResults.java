/*
 * Reports color inversion as two outputs, each "true" or "false": 101200 says whether the feature
 * is supported and 101201 says whether it is active. Unlike several other results in this package,
 * it does not pass through addEpilogueResult.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class InvertColorsModeResults extends ActionResults {

    public boolean isSupported = false;
    public boolean isActivated = false;

    @Override
    public Set<ActionOutput> getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {

        HashSet<ActionOutput> ret = new HashSet<>(2);
        ret.add(new ActionOutput(101200, isSupported ? "true" : "false"));
        ret.add(new ActionOutput(101201, isActivated ? "true" : "false"));

        return ret;
    }

}
