/*
 * Turns the process list in a ProcessesResults into one entry per process, each holding a JSON
 * object string. toJson later parses those strings back into a "runningProcesses" array. A process
 * whose fields cannot be written to JSON is logged and skipped, so the output may hold fewer
 * entries than state.apps.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ProcessesResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.ProcessInfo;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningProcessesResultsOFR extends BaseResultOFR {

    ProcessesResults state;
    public RunningProcessesResultsOFR(ProcessesResults data) {
        state = data;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        // state.apps is iterated directly; an empty list gives an empty result and later an empty
        // array.
        for (ProcessInfo running : state.apps) {
            try {
                // toJson reads only the value, so the entry name plays no part in the output.
                ResultEntry process = new ResultEntry("");
                JSONObject data = new JSONObject();

                data.put("name", running.name);
                process.setFailed(TextUtils.isEmpty(running.name));

                data.put("pid", running.pid);
                // Each setValue stores the object as text so far; the entry keeps only the last
                // one, written after isSystem.
                process.setValue(data.toString());

                data.put("uid", running.uid);
                // Overwrites the earlier flag: a process fails when its name or its uid is null or
                // empty, as judged by TextUtils.isEmpty.
                process.setFailed(TextUtils.isEmpty(running.name) || TextUtils.isEmpty(running.uid));

                data.put("cpuUsage", running.cpuUsage);
                process.setValue(data.toString());

                data.put("privateMemoryUsage", running.privateMemoryUsage);
                process.setValue(data.toString());

                data.put("sharedMemoryUsage", running.sharedMemoryUsage);
                process.setValue(data.toString());

                data.put("isSystem", running.isSystem);
                process.setValue(data.toString());

                analyzedResults.add(process);
            } catch (JSONException e) {
                Bonsai.e(RunningProcessesResultsOFR.class.getSimpleName(), "analyzedResult", e);
            }
        }

        return analyzedResults;
    }

    @Override public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        JSONObject wrapper = new JSONObject();
        JSONArray runningProcesses = new JSONArray();
        for (ResultItem resultItem : result) {
            // Each value is parsed back into a JSONObject, so a value that is not valid JSON
            // object text makes toJson throw JSONException.
            runningProcesses.put(new JSONObject(resultItem.getValue()));
        }

        wrapper.put("runningProcesses", runningProcesses);
        return wrapper;
    }

}
