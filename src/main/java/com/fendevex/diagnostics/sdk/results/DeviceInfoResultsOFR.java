/*
 * Copies five device description strings from a DeviceInfoResults action, os, osVersion, firmware,
 * model and vendor, into entries of the same names, in that order, and wraps them under
 * "deviceInfo". Each entry follows one pattern: the raw string is the value, and the error flag is
 * set when that string is null or empty.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoResultsOFR extends BaseResultOFR {

    DeviceInfoResults action;

    public DeviceInfoResultsOFR(DeviceInfoResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(5);
        // Errors are set per entry, so an empty model, for example, flags only the model entry
        // while the other four stay clear.
        ResultEntry res = new ResultEntry("os");
        res.setValue(action.os);
        res.setError(TextUtils.isEmpty(action.os));
        analyzedResults.add(res);

        res = new ResultEntry("osVersion");
        res.setValue(action.osVersion);
        res.setError(TextUtils.isEmpty(action.osVersion));
        analyzedResults.add(res);

        res = new ResultEntry("firmware");
        res.setValue(action.firmware);
        res.setError(TextUtils.isEmpty(action.firmware));
        analyzedResults.add(res);

        res = new ResultEntry("model");
        res.setValue(action.model);
        res.setError(TextUtils.isEmpty(action.model));
        analyzedResults.add(res);

        res = new ResultEntry("vendor");
        res.setValue(action.vendor);
        res.setError(TextUtils.isEmpty(action.vendor));
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("deviceInfo", results);
    }
}
