package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraInfoResults2;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports total and daily photo and video counts under getCameraStatistics.
 */
public class CameraStatisticsResultsOFR extends BaseResultOFR
{
    CameraInfoResults2 action;

    public CameraStatisticsResultsOFR(CameraInfoResults2 action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(4);

        ResultEntry photosTotalCount = new ResultEntry("totalTakenPhotos");
        // Counts are stored as strings. No entry is marked failed, so a zero count reads as an
        // ordinary value.
        photosTotalCount.setValue(String.valueOf(action.photoCount));
        analyzedResults.add(photosTotalCount);

        ResultEntry photosDailyCount = new ResultEntry("dailyTakenPhotos");
        photosDailyCount.setValue(String.valueOf(action.dailyPhotos));
        analyzedResults.add(photosDailyCount);

        ResultEntry videosTotalCount = new ResultEntry("totalTakenVideos");
        videosTotalCount.setValue(String.valueOf(action.videoCount));
        analyzedResults.add(videosTotalCount);

        ResultEntry videosDailyCount = new ResultEntry("dailyTakenVideos");
        videosDailyCount.setValue(String.valueOf(action.dailyVideos));
        analyzedResults.add(videosDailyCount);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build("getCameraStatistics", results);
    }
}
