/*
 * Reduces a MemoryBenchmarkResults to a single pass/fail entry and emits it as a flat JSON object.
 * Unlike the builder-based result classes, toJson builds the object itself, giving for example
 * {"ramPerformance":"pass"}.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.memory.MemoryBenchmarkResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RAMPerformanceResultsOFR extends BaseResultOFR {

    MemoryBenchmarkResults state;

    public RAMPerformanceResultsOFR(MemoryBenchmarkResults data) {
        this.state = data;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        // A duration of -1 from either the read phase or the fill phase marks the benchmark as not
        // run; any other value, including 0, counts as a pass.
        boolean hasBenchmarkFailedToRun = state.getReadDurationNanos() == -1 || state.getFillDurationNanos() == -1;
        ResultEntry ramPerformance = new ResultEntry("ramPerformance");
        ramPerformance.setValue(!hasBenchmarkFailedToRun ? "pass" : "fail");
        ramPerformance.setFailed(hasBenchmarkFailedToRun);
        analyzedResults.add(ramPerformance);

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        JSONObject json = new JSONObject();
        // Each item is cast to ResultEntry, so a list holding another ResultItem type throws
        // ClassCastException; for duplicate names, the last value wins.
        for (ResultItem resultItem : result) {
            ResultEntry item = (ResultEntry) resultItem;
            json.put(item.getName(), item.getValue());
        }

        return json;
    }
}
