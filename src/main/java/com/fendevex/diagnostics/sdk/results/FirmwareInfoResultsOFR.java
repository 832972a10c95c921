/*
 * Wraps the firmware date from a FirmwareInfoResults action as one "firmwareDate" entry under
 * "firmwareInfo", with no error check.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.FirmwareInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareInfoResultsOFR extends BaseResultOFR {

    FirmwareInfoResults action;

    public FirmwareInfoResultsOFR(FirmwareInfoResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(1);
        ResultEntry entry = new ResultEntry("firmwareDate");
        // String.valueOf renders the date field in its type's default string form, and no sentinel
        // value is checked.
        entry.setValue(String.valueOf(action.date));
        analyzedResults.add(entry);
        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("firmwareInfo", results);
    }
}
