/*
 * Turns the outcome of the keyboard backlight check into one result entry and packs it as JSON
 * under the name checkBacklightKeyboard.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.BacklightActionResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BacklightResultsOFR extends BaseResultOFR {


    private BacklightActionResults backlightAction;

    public BacklightResultsOFR(BacklightActionResults feature) {
            this.backlightAction = feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // The only entry is the user's answer, written as "true" or "false" with no flag. Each
        // call replaces the inherited analyzedResults list.
        analyzedResults = new ArrayList(1);

        ResultEntry userResultEntry = new ResultEntry("hasUserAccepted");
        userResultEntry.setValue(String.valueOf(backlightAction.hasUserAccepted));
        analyzedResults.add(userResultEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument, so pass the list from analyzedResult.
        return ResultJsonBuilder.buildJson("checkBacklightKeyboard", analyzedResults);
    }

}
