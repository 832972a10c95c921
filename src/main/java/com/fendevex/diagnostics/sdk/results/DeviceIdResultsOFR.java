/*
 * Wraps the device identifier from a DeviceIdResults action as one "deviceUniqueId" entry under
 * "deviceId", storing the raw string as the value.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceIdResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdResultsOFR extends BaseResultOFR {

    DeviceIdResults action;

    public DeviceIdResultsOFR(DeviceIdResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(1);
        ResultEntry res = new ResultEntry("deviceUniqueId");
        res.setValue(action.deviceId);
        // TextUtils.isEmpty is true for both null and "", so a missing identifier still produces
        // an entry, but with the error flag set.
        res.setError(TextUtils.isEmpty(action.deviceId));
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("deviceId", results);
    }
}
