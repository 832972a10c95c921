/*
 * Turns the result of a touch-grid fill test into two entries, whether every cell was filled and
 * whether the test timed out, and serializes them under "checkTouchGrid". The two flags are read
 * independently, so one run can give two failed entries when it is both unfinished and timed out.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.touch.GridFillResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GridFillResultsOFR extends BaseResultOFR {

    GridFillResults gridFill;

    public GridFillResultsOFR(GridFillResults gridFill) {
        this.gridFill = gridFill;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(2);

        // IsAllGridFilled
        ResultEntry isAllGridFilledEntry = new ResultEntry("isAllGridFilled");
        isAllGridFilledEntry.setValue(String.valueOf(gridFill.succeeded));
        // Failed when the grid was not completely filled.
        isAllGridFilledEntry.setFailed(!gridFill.succeeded);
        analyzedResults.add(isAllGridFilledEntry);

        // TimedOut
        ResultEntry timedOutEntry = new ResultEntry("timedOut");
        timedOutEntry.setValue(String.valueOf(gridFill.timedOut));
        // Failure follows the flag directly here: true means the test timed out and the entry
        // failed.
        timedOutEntry.setFailed(gridFill.timedOut);
        analyzedResults.add(timedOutEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return ResultJsonBuilder.buildJson("checkTouchGrid", analyzedResults);
    }
}
