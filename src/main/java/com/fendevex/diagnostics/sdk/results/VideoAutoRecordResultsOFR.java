/*
 * Reduces a VideoAutoRecordResults to a single videoCameraTest entry and serializes it under
 * videoAutoRecord through ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoAutoRecordResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAutoRecordResultsOFR extends BaseResultOFR {

    VideoAutoRecordResults action;


    public VideoAutoRecordResultsOFR(VideoAutoRecordResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry re = new ResultEntry("videoCameraTest");
        // A pass needs both a successful recording and no I/O failure, so recordingSucceeded true
        // with ioFailed true gives "fail".
        re.addValue(this.action.recordingSucceeded && !this.action.ioFailed ? "pass" : "fail");
        // By De Morgan's law this is the exact negation of the test above, so the text and the
        // failed flag always agree.
        re.setFailed(!this.action.recordingSucceeded || this.action.ioFailed);
        analyzedResults.add(re);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.buildJson("videoAutoRecord", results);
    }
}
