/*
 * Wraps the status text of a RemovableStorageResult in a single "doesSlotExists" entry and emits
 * it through ResultJsonBuilder under "getRemovableStorage".
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.storage.RemovableStorageResult;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemovableStorageResultsOFR extends BaseResultOFR {

    RemovableStorageResult state;

    public RemovableStorageResultsOFR(RemovableStorageResult removableStorageResult) {
        this.state = removableStorageResult;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry doesSlotExists = new ResultEntry("doesSlotExists");
        // status is stored as given, with no conversion and no failed flag, so any pass/fail
        // judgement is left to whoever reads the value.
        doesSlotExists.setValue(state.status);
        analyzedResults.add(doesSlotExists);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("getRemovableStorage", result);
    }
}
