/*
 * Builds two entries from a MuteCheckResults and emits them under "checkRinger": the muted flag
 * under the key "ringing", then whether the user accepted.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.MuteCheckResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RingerResultsOFR extends BaseResultOFR {

    MuteCheckResults state;

    public RingerResultsOFR(MuteCheckResults data) {
        state = data;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {

        analyzedResults = new ArrayList<>(2);

        ResultEntry isRingerMuted = new ResultEntry("ringing");
        isRingerMuted.setValue(String.valueOf(state.muted));
        // The entry fails when muted is false; with muted true, the value is "true" and failed is
        // false.
        isRingerMuted.setFailed(!state.muted);
        analyzedResults.add(isRingerMuted);

        ResultEntry hasUserAccepted = new ResultEntry("hasUserAccepted");
        // No failed flag is set here, unlike in the pixelation result, so a refusal shows only as
        // the value "false".
        hasUserAccepted.setValue(String.valueOf(state.hasUserAccepted));
        analyzedResults.add(hasUserAccepted);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("checkRinger", result);
    }

}
