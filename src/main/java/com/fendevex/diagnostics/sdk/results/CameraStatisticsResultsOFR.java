/*
 * Reports photo and video totals plus per-day counts as four entries and serializes them under
 * getCameraStatistics. analyzedResult reads the action's two counts and two daily tables.
 * dailyCounts flattens each table into a JSON object string so it can travel as one entry value.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraStatisticsResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.counters.TrafficCounters;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraStatisticsResultsOFR extends BaseResultOFR
{
    CameraStatisticsResults action;

    public CameraStatisticsResultsOFR(CameraStatisticsResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(4);

        ResultEntry photosTotalCount = new ResultEntry("totalTakenPhotos");
        // Totals come straight from the action and are not checked against the sum of the daily
        // values.
        photosTotalCount.setValue(String.valueOf(action.photoCount));
        analyzedResults.add(photosTotalCount);

        ResultEntry photosDailyCount = new ResultEntry("dailyTakenPhotos");
        photosDailyCount.setValue(dailyCounts(action.dailyPhotos));
        analyzedResults.add(photosDailyCount);

        ResultEntry videosTotalCount = new ResultEntry("totalTakenVideos");
        videosTotalCount.setValue(String.valueOf(action.videoCount));
        analyzedResults.add(videosTotalCount);

        ResultEntry videosDailyCount = new ResultEntry("dailyTakenVideos");
        videosDailyCount.setValue(dailyCounts(action.dailyVideos));
        analyzedResults.add(videosDailyCount);

        return analyzedResults;
    }

    /**
     * Each day's count keyed day_month_year, with the day, 1-based month and year that outputs
     * 9901 and 9903 carry: {"12_1_2025":2}.
     */
    private static String dailyCounts(Hashtable<String, TrafficCounters> daily)
    {
        // HashMap key order is not fixed, so the JSON text may list days in any order.
        HashMap<String, Integer> counts = new HashMap<>();
        // Only the table's values are used; its own keys are ignored and a new key is built from
        // each TrafficCounters. daily must not be null, or the values() call throws
        // NullPointerException.
        for (TrafficCounters day : daily.values())
        {
            // The key joins the mobile, wifi and other fields with underscores and the value is
            // total, so fields 3, 4 and 7 with total 5 give "3_4_7":5. When two entries produce
            // the same key, only the one iterated last is kept.
            counts.put(day.mobile + "_" + day.wifi + "_" + day.other, day.total);
        }
        // An empty table yields "{}".
        return new JSONObject(counts).toString();
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build("getCameraStatistics", results);
    }
}
