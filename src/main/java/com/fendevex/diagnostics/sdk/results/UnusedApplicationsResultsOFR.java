/*
 * Turns an UnusedApplicationsResults into one result item whose value is a JSON text holding two
 * app lists, then rewraps that text for output. analyzedResult walks installedApps into
 * NeverUsedApplications and runningApps into RecentApplications, writing each app as a name,
 * package and version object, and stores the serialized pair in one unnamed ResultEntry. toJson
 * reads only the first item back, so it expects the list that analyzedResult built.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UnusedApplicationsResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnusedApplicationsResultsOFR extends BaseResultOFR {

    /**
     * These keys are shared by both loops, so every app object in either array has the same three
     * fields.
     */
    private final String nameKey = "name";
    private final String packageKey = "package";
    private final String versionKey = "version";
    UnusedApplicationsResults usage;

    public UnusedApplicationsResultsOFR(UnusedApplicationsResults usage) {
        this.usage = usage;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {

        // The inherited list is replaced on each call rather than appended to, so calling twice
        // still yields a single item.
        analyzedResults = new ArrayList<>();
        // The entry gets an empty name, and the key used in the final output comes from toJson
        // instead.
        ResultEntry re = new ResultEntry("");
        try {
            JSONObject installedAndRunningApps = new JSONObject();

            JSONArray unusedApps = new JSONArray();
            for (EventSnapshot snapshot : this.usage.installedApps) {
                JSONObject eventSnap = new JSONObject();
                // org.json drops a key whose value is null, so a snapshot without a name yields an
                // object that lacks that field.
                eventSnap.put(nameKey, snapshot.name);
                eventSnap.put(packageKey, snapshot.packageName);
                eventSnap.put(versionKey, snapshot.versionName);
                unusedApps.put(eventSnap);
            }
            // For example, two installed apps and none running give
            // {"NeverUsedApplications":[{...},{...}],"RecentApplications":[]}.
            installedAndRunningApps.put("NeverUsedApplications", unusedApps);


            JSONArray recentlyUsedApps = new JSONArray();
            for (EventSnapshot snapshot : this.usage.runningApps) {
                JSONObject eventSnap = new JSONObject();
                eventSnap.put(nameKey, snapshot.name);
                eventSnap.put(packageKey, snapshot.packageName);
                eventSnap.put(versionKey, snapshot.versionName);
                recentlyUsedApps.put(eventSnap);
            }
            installedAndRunningApps.put("RecentApplications", recentlyUsedApps);

            re.addValue(installedAndRunningApps.toString());

        } catch (JSONException e) {
            Bonsai.e("UnusedApplicationsResultsOFR", "analyzedResult", e);
        }

        // The entry is added even when the JSON build failed, so the list always holds exactly one
        // entry; after a failure no value was added to it.
        analyzedResults.add(re);
        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        JSONObject json = new JSONObject();
        // Only index 0 is read, so an empty list throws IndexOutOfBoundsException, and a string
        // that is not a JSON object makes the JSONObject constructor throw JSONException to the
        // caller.
        json.put("getUnusedApplications", new JSONObject(results.get(0).toJsonString()));
        return json;

    }
}
