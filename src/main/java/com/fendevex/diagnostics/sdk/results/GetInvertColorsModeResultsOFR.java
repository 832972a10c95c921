/*
 * Reports the invert-colors state as two boolean entries, "featureAvailable" and
 * "invertedColorsActivated", and hands them to ResultJsonBuilder under "getInvertedColorsMode".
 * Each value is the flag written as "true" or "false".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.InvertColorsModeResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInvertColorsModeResultsOFR extends BaseResultOFR {

    InvertColorsModeResults invertColorsMode;

    public GetInvertColorsModeResultsOFR(InvertColorsModeResults invertColorsModeResults) {
        this.invertColorsMode = invertColorsModeResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(2);

        // FeatureAvailable
        ResultEntry featureAvailableEntry = new ResultEntry("featureAvailable");
        featureAvailableEntry.setValue(String.valueOf(invertColorsMode.isSupported));
        // An unsupported feature marks this entry failed.
        featureAvailableEntry.setFailed(!invertColorsMode.isSupported);
        analyzedResults.add(featureAvailableEntry);

        // InvertedColorsActivated
        ResultEntry invertedColorsActivatedEntry = new ResultEntry("invertedColorsActivated");
        invertedColorsActivatedEntry.setValue(String.valueOf(invertColorsMode.isActivated));
        // Here failure only means inversion is not active. On an unsupported device both entries
        // end up failed.
        invertedColorsActivatedEntry.setFailed(!invertColorsMode.isActivated);
        analyzedResults.add(invertedColorsActivatedEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Consumers find the entries under "getInvertedColorsMode", not under a key taken from the
        // class name.
        return ResultJsonBuilder.buildJson("getInvertedColorsMode", analyzedResults);
    }
}
