/*
 * Emits one entry from a SetAlarmClockResults under the operation name "setAlarmClock", routed
 * through ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.SetAlarmClockResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAlarmClockResultsOFR extends BaseResultOFR {

    SetAlarmClockResults state;

    public SetAlarmClockResultsOFR(SetAlarmClockResults setAlarmClockResults) {
        state = setAlarmClockResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // A capacity of one matches the single entry; the new list replaces the inherited
        // analyzedResults on each call.
        analyzedResults = new ArrayList<>(1);

        ResultEntry scheduledAlarmTime = new ResultEntry("scheduledAlarmTime");
        // The key says scheduledAlarmTime, but the value is appliedFormat converted to text. No
        // failed flag is set.
        scheduledAlarmTime.setValue(String.valueOf(state.appliedFormat));
        analyzedResults.add(scheduledAlarmTime);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        // The output shape comes entirely from ResultJsonBuilder; this class supplies only the
        // operation name and the entry list.
        return ResultJsonBuilder.build("setAlarmClock", result);
    }
}
