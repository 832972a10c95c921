/*
 * Reports the next alarm time from an AlarmClockResults action as one "upComingAlarmTime" entry
 * under "getAlarmClock", with the long value turned into its decimal string.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.AlarmClockResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmClockResultsOFR extends BaseResultOFR {

    AlarmClockResults action;

    public GetAlarmClockResultsOFR(AlarmClockResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(1);
        ResultEntry entry = new ResultEntry("upComingAlarmTime");
        // The value is written even in the -1 case, so consumers see "-1" together with the error
        // flag.
        entry.setValue(String.valueOf(action.upcomingAlarmTime));
        // -1 is reported as an error
        entry.setError(action.upcomingAlarmTime == -1L);
        analyzedResults.add(entry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("getAlarmClock", results);
    }
}
