/*
 * Carries the pixelation test's outcome: an overall flag, four region flags and a switch that
 * decides whether the region flags are reported. Output 3601 is always present. Outputs 3602 to
 * 3605 are added only when detailsEnabled is true, and the set then passes through
 * addEpilogueResult.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class PixelationResults extends ActionResults {

    public boolean allPixelated = false;

    public boolean isRegion1Pixelated = false;
    public boolean isRegion2Pixelated = false;
    public boolean isRegion3Pixelated = false;
    public boolean isRegion4Pixelated = false;
    public boolean detailsEnabled = false;

    @Override
    public Set<ActionOutput> getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {

        HashSet<ActionOutput> ret = new HashSet<>();
        ret.add(new ActionOutput(3601, allPixelated ? "true" : "false"));
        if (getDetailsEnabled()) {
            ret.add(new ActionOutput(3602, isRegion1Pixelated ? "true" : "false"));
            ret.add(new ActionOutput(3603, isRegion2Pixelated ? "true" : "false"));
            ret.add(new ActionOutput(3604, isRegion3Pixelated ? "true" : "false"));
            ret.add(new ActionOutput(3605, isRegion4Pixelated ? "true" : "false"));

        }
        return addEpilogueResult(ret);
    }

    public void updateAllPixelated() {
        // allPixelated is not kept in sync automatically. It is recomputed only when this method
        // is called, and a single false region makes it false.
        allPixelated = isRegion1Pixelated && isRegion2Pixelated && isRegion3Pixelated && isRegion4Pixelated;
    }

    public boolean getDetailsEnabled() {
        return detailsEnabled;
    }

    public void setDetailsEnabled(boolean detailsEnabled) {
        this.detailsEnabled = detailsEnabled;
    }
}
