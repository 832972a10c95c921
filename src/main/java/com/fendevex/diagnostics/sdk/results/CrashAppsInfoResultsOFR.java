/*
 * Aggregates crash events from a CrashedApplicationsResults action into one JSON string per
 * distinct app name, package and version, each with a crash count, wrapped under
 * "getCrashedApplications". analyzedResult feeds every event into the inner CrashCounter, then
 * walks its key-to-count map to build the entries. The counter is created once in the constructor
 * and never reset, so calling analyzedResult again counts the same events a second time.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.CrashedApplicationsResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventInfo;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashAppsInfoResultsOFR extends BaseResultOFR {

    CrashedApplicationsResults action;

    // Counts crashes per distinct app name, package and version
    private class CrashCounter {

        /**
         * Identifies one app build by three strings; matching is done by the field comparison in
         * addEvent, not by map lookup.
         */
        private class CrashKey {
            private String packageName;
            private String version;
            private String appName;

            public CrashKey(String packageName, String version, String appName) {
                this.packageName = packageName;
                this.version = version;
                this.appName = appName;
            }
        }

        private HashMap<CrashKey, Integer> counts;

        public CrashCounter() {
            this.counts = new HashMap<>();
        }

        /**
         * The event's tag is read as the package name, its details as the version and its reason
         * as the app name, and events with an empty or null tag are dropped.
         */
        public void addEvent(EventInfo event) {
            if (TextUtils.isEmpty(event.getTag())) {
                return;
            }

            String packageName = event.getTag();
            String version = event.getDetails();
            String appName = event.getReason();

            boolean newKey = true;

            // Scans all existing keys and compares the three strings; a match increments that
            // key's count. For example, two events for package p, version 1, name A give one key
            // with count 2, and a third event with version 2 adds a second key with count 1.
            for (HashMap.Entry<CrashKey, Integer> entry : counts.entrySet()) {
                CrashKey key = entry.getKey();

                if ((!key.appName.equals(appName))
                 || (!key.packageName.equals(packageName))
                 || (!key.version.equals(version))) {
                     continue;
                 }

                 // Putting the same key back replaces only its value, and the break that follows
                 // leaves the loop before the iterator is used again.
                 counts.put(key, entry.getValue() + 1);
                 newKey = false;
                 break;
            }

            if (newKey) {
                CrashKey key = new CrashKey(packageName, version, appName);
                counts.put(key, 1);
            }
        }
    }

    private CrashCounter counter;

    public CrashAppsInfoResultsOFR(CrashedApplicationsResults action) {
        this.action = action;
        this.counter = new CrashCounter();
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Capacity is the number of raw events, which is an upper bound on the number of distinct
        // keys.
        analyzedResults = new ArrayList<ResultItem>(action.getEvents().size());

        for (String key : action.getEvents().keySet()) {
            EventInfo event = action.getEvents().get(key);
            counter.addEvent(event);
        }

        for (Map.Entry<CrashCounter.CrashKey, Integer> entry : counter.counts.entrySet()) {

            // Each entry has an empty name, and its value is the crash object as a string, so the
            // output is a list of JSON strings.
            ResultEntry item = new ResultEntry("");

            CrashCounter.CrashKey key = entry.getKey();
            int count = entry.getValue();

            try {
                JSONObject crashInfo = new JSONObject();
                crashInfo.put("name", key.appName);
                crashInfo.put("package", key.packageName);
                crashInfo.put("version", key.version);
                crashInfo.put("numOfCrashes", count);


                item.setValue(crashInfo.toString());
                analyzedResults.add(item);

            } catch (JSONException ex) {
                Bonsai.e("CrashAppsInfoResultsOFR", "analyzedResult", ex);
            }
        }

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build("getCrashedApplications", results);
    }
}
