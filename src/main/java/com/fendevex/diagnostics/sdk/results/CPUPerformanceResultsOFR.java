/*
 * Reports a CPU performance check as a single performance entry and serializes it under
 * getCPUPerformance.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.CpuPerformanceResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CPUPerformanceResultsOFR extends BaseResultOFR
{
	/**
	 * Top-level key that toJson places the entries under.
	 */
	private String jsonKey = "getCPUPerformance";
	CpuPerformanceResults action;

    public CPUPerformanceResultsOFR(CpuPerformanceResults action)
	{
		this.action = action;
	}
	
    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(1);

        ResultEntry entry = new ResultEntry("performance");
        // The value is the fixed string success, so every report built here carries the same
        // entry.
        entry.setValue("success");
        analyzedResults.add(entry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build(jsonKey, results);
    }
}
