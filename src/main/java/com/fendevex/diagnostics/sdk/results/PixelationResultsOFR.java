/*
 * Converts a PixelationResults snapshot into five pass/fail entries and then into JSON under
 * "checkPixelation". The four region flags map in order to the entries red, green, blue and white,
 * followed by hasUserAccepted. Each entry's value is its flag written as "true" or "false".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PixelationResultsOFR extends BaseResultOFR {

    PixelationResults state;

    public PixelationResultsOFR(PixelationResults data) {
        state = data;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Each call replaces the inherited analyzedResults with a fresh list, so the returned list
        // holds exactly these five entries in this fixed order.
        analyzedResults = new ArrayList<>(5);

        ResultEntry redPixelation  = new ResultEntry("red");
        redPixelation.setValue(String.valueOf(state.isRegion1Pixelated));
        // A region fails when its flag is false, so a region reported as not pixelated counts as a
        // failed check; the same rule applies to every entry below.
        redPixelation.setFailed(!state.isRegion1Pixelated);
        analyzedResults.add(redPixelation);

        ResultEntry greenPixelation  = new ResultEntry("green");
        greenPixelation.setValue(String.valueOf(state.isRegion2Pixelated));
        greenPixelation.setFailed(!state.isRegion2Pixelated);
        analyzedResults.add(greenPixelation);

        ResultEntry bluePixelation  = new ResultEntry("blue");
        bluePixelation.setValue(String.valueOf(state.isRegion3Pixelated));
        bluePixelation.setFailed(!state.isRegion3Pixelated);
        analyzedResults.add(bluePixelation);

        ResultEntry whitePixelation  = new ResultEntry("white");
        whitePixelation.setValue(String.valueOf(state.isRegion4Pixelated));
        whitePixelation.setFailed(!state.isRegion4Pixelated);
        analyzedResults.add(whitePixelation);

        // A user who did not accept also marks a failure: hasUserAccepted false gives value
        // "false" and failed true.
        ResultEntry hasUserAccepted = new ResultEntry("hasUserAccepted");
        hasUserAccepted.setValue(String.valueOf(state.hasUserAccepted));
        hasUserAccepted.setFailed(!state.hasUserAccepted);
        analyzedResults.add(hasUserAccepted);

        return analyzedResults;
    }

    /**
     * Works on the list passed in rather than the inherited field, so it formats whatever entries
     * the caller supplies.
     */
    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("checkPixelation", result);
    }
}
