/*
 * Reports display settings from a DisplayInfoResults action as four entries under "displayInfo":
 * brightness mode, current brightness level, a fixed maximum level and screen timeout. Numeric
 * fields are turned into strings and compared with their sentinel values to set the error flag,
 * while the mode string is checked for being empty.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.display.DisplayInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayInfoResultsOFR extends BaseResultOFR {

    DisplayInfoResults action;

    public DisplayInfoResultsOFR(DisplayInfoResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>(5);

        // The mode is already a string, so it is used directly, and a null or empty value is the
        // error case.
        ResultEntry res = new ResultEntry("brightnessMode");
        res.setValue(action.brightnessMode);
        res.setError(TextUtils.isEmpty(action.brightnessMode));
        analyzedResults.add(res);

        // -1 marks a brightness level that could not be read
        res = new ResultEntry("brightnessLevel");
        res.setValue(String.valueOf(action.brightness));
        res.setError(action.brightness == -1);
        analyzedResults.add(res);

        res = new ResultEntry("maxBrightnessLevel");
        // The maximum is a constant here rather than a value read from the action, and this entry
        // never sets an error flag.
        res.setValue(String.valueOf(255));
        analyzedResults.add(res);

        // -99 marks a screen timeout that could not be read
        res = new ResultEntry("screenTimeout");
        res.setValue(String.valueOf(action.screenTimeout));
        res.setError(action.screenTimeout == -99);
        analyzedResults.add(res);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("displayInfo", results);
    }
}
