/*
 * Holds the outcome of the cache-clearing action and turns it into a single output.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class ClearCacheResults extends ActionResults {
    public boolean cleared = false;
    private String resultName = "clearCache";

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> group = new HashSet<>();
        // The key computes to 20001. The value is "true" once the observer callback has run,
        // otherwise "false".
        ActionOutput attr = new ActionOutput(4 * 5000 + 1, cleared ? "true" : "false");
        group.add(attr);
        return group;
    }
}
