/*
 * Converts the installed-application snapshots of an ApplicationsResults into one entry per app.
 * Each entry holds a JSON object with name, package, version, system flag, app size and cache
 * size. toJson parses those values back and lists them under "getInstalledApplications", and the
 * no-argument toJson reruns the analysis on every call. The key constants keep the field names of
 * every app object in one place.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ApplicationsResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstalledApplicationResultsOFR extends BaseResultOFR {

    ApplicationsResults installedApplications;

    /**
     * Keys of each app object in the output. Renaming one changes the JSON consumers read.
     */
    private final String nameKey = "name";
    private final String packageKey = "package";
    private final String versionKey = "version";
    private final String isSystemKey = "isSystem";
    private final String appSizeKey = "appSize";
    private final String cacheSizeKey = "cacheSize";

    public InstalledApplicationResultsOFR(ApplicationsResults installedApplications) {
        this.installedApplications = installedApplications;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        for (EventSnapshot appSnapshot : installedApplications.applications) {
            try {
                // The key stays empty because toJson uses only the value.
                ResultEntry entry = new ResultEntry("");

                JSONObject appObj = new JSONObject();
                appObj.put(nameKey, appSnapshot.name);
                entry.setFailed(TextUtils.isEmpty(appSnapshot.name));

                appObj.put(packageKey, appSnapshot.packageName);
                entry.setFailed(TextUtils.isEmpty(appSnapshot.packageName));

                appObj.put(versionKey, appSnapshot.versionName);
                // The entry ends up failed when name, package or version is null or empty, since
                // TextUtils.isEmpty is true for null.
                entry.setFailed(TextUtils.isEmpty(appSnapshot.name)
                        || TextUtils.isEmpty(appSnapshot.packageName)
                        || TextUtils.isEmpty(appSnapshot.versionName));

                // isSystem and the two sizes never affect the failed flag.
                appObj.put(isSystemKey, appSnapshot.isSystem);
                entry.setValue(appObj.toString());

                appObj.put(appSizeKey, appSnapshot.totalSize);
                entry.setValue(appObj.toString());

                appObj.put(cacheSizeKey, appSnapshot.cacheSize);
                entry.setValue(appObj.toString());

                // Failed entries are still added, so toJson also lists apps that have missing
                // fields.
                analyzedResults.add(entry);
            } catch (JSONException e) {
                Bonsai.e("InstalledApplicationResultsOFR", "analyzedResult", e);
            }
        }
        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        JSONObject rootObj = new JSONObject();
        JSONArray getInstalledApplications = new JSONArray();

        for (ResultItem entry : analyzedResults) {
            // A value that is not JSON object text makes toJson throw JSONException.
            JSONObject appObj = new JSONObject(entry.getValue());
            getInstalledApplications.put(appObj);
        }

        rootObj.put("getInstalledApplications", getInstalledApplications);
        return rootObj;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return toJson(analyzedResult());
    }

}
