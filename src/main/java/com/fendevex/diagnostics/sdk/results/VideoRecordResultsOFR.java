/*
 * Maps a VideoRecordResult to four entries, recording, playing, failedToWrite and hasUserAccepted,
 * each a boolean text plus a failed flag, and serializes them under checkVideoQuality through
 * ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordResult;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecordResultsOFR extends BaseResultOFR {

    VideoRecordResult action;


    public VideoRecordResultsOFR(VideoRecordResult action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(4);

        ResultEntry re = new ResultEntry("recording");
        re.addValue(String.valueOf(action.started));
        re.setFailed(!action.started);
        analyzedResults.add(re);

        re = new ResultEntry("playing");
        // The playing entry takes its value from the stopped flag.
        re.addValue(String.valueOf(action.stopped));
        re.setFailed(!action.stopped);
        analyzedResults.add(re);

        re = new ResultEntry("failedToWrite");
        // The value here is inverted: "true" means the write did not succeed, so value true goes
        // with failed true. In the other three entries "true" means the step passed.
        re.addValue(String.valueOf(!action.success));
        re.setFailed(!action.success);
        analyzedResults.add(re);

        re = new ResultEntry("hasUserAccepted");
        re.addValue(String.valueOf(action.hasUserAccepted));
        re.setFailed(!action.hasUserAccepted);
        analyzedResults.add(re);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.buildJson("checkVideoQuality", results);
    }
}
