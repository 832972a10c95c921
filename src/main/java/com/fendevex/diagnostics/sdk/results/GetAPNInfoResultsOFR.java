/*
 * Folds three APN lists from an ApnListResults action into one result entry whose value is a
 * single JSON object string. Tertiary APNs are written with a "default_" prefix, secondary ones
 * with "carrier_" and primary ones with "preferred_", all into the same JSONObject, and a null
 * list is skipped. Each loop pass writes the same keys, so a list with several APNs leaves only
 * its last element's values. The entry's error flag accumulates across all three lists.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.ApnListResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.details.ActionDetails;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAPNInfoResultsOFR extends BaseResultOFR {

    ApnListResults action;
    private String name = "getApnInfo";

    public GetAPNInfoResultsOFR(ApnListResults action) {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<ResultItem>();
        JSONObject apnJsonDetails = new JSONObject();
        // One entry with an empty name is shared by all three loops and added once at the end.
        // When every list is null, its value is never set.
        ResultEntry entry = new ResultEntry("");
        // Sticky flag: once any APN fails a check, hasError stays true and every later setError
        // call repeats true.
        boolean hasError = false;

        if (action.tertiaryApns != null) {
            for (ActionDetails details : action.tertiaryApns) {
                try {
                    apnJsonDetails.put("default_apn", details.getApn());
                    // The checks look at APN type, MCC and user, none of which is written to the
                    // JSON, and any one of them empty marks the whole entry. Example: a primary
                    // APN with an empty MCC sets the error flag even if every other APN is
                    // complete.
                    entry.setError(hasError |= TextUtils.isEmpty(details.getApnType()));
                    apnJsonDetails.put("default_auth_type", details.getAuthType());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getMcc()));
                    apnJsonDetails.put("default_server", details.getServer());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getUser()));
                    apnJsonDetails.put("default_protocol", details.getProtocol());
                    // The value is refreshed from the growing object after each later put, so the
                    // last setValue of the last list processed holds every key written so far.
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("default_name", details.getName());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("default_MMSC", details.getMmsc());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("default_operator", details.getNumeric());
                    entry.setValue(apnJsonDetails.toString());
                } catch (JSONException ex) {
                    Bonsai.e("GetAPNInfoResultsOFR", "analyzedResult", ex);
                }
            }
        }
        // Carrier keys are added next to any default keys already present, because the object is
        // not cleared between lists.
        if (action.secondaryApns != null) {
            for (ActionDetails details : action.secondaryApns) {
                try {
                    apnJsonDetails.put("carrier_apn", details.getApn());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getApnType()));
                    apnJsonDetails.put("carrier_auth_type", details.getAuthType());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getMcc()));
                    apnJsonDetails.put("carrier_server", details.getServer());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getUser()));
                    apnJsonDetails.put("carrier_protocol", details.getProtocol());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("carrier_name", details.getName());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("carrier_MMSC", details.getMmsc());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("carrier_operator", details.getNumeric());
                    entry.setValue(apnJsonDetails.toString());
                } catch (JSONException ex) {
                    Bonsai.e("GetAPNInfoResultsOFR", "analyzedResult", ex);
                }
            }
        }

        if (action.primaryApns != null) {
            for (ActionDetails details : action.primaryApns) {
                try {
                    apnJsonDetails.put("preferred_apn", details.getApn());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getApnType()));
                    apnJsonDetails.put("preferred_auth_type", details.getAuthType());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getMcc()));
                    apnJsonDetails.put("preferred_server", details.getServer());
                    entry.setError(hasError |= TextUtils.isEmpty(details.getUser()));
                    apnJsonDetails.put("preferred_protocol", details.getProtocol());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("preferred_name", details.getName());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("preferred_MMSC", details.getMmsc());
                    entry.setValue(apnJsonDetails.toString());
                    apnJsonDetails.put("preferred_operator", details.getNumeric());
                    entry.setValue(apnJsonDetails.toString());
                } catch (JSONException ex) {
                    Bonsai.e("GetAPNInfoResultsOFR", "analyzedResult", ex);
                }
            }
        }

        // The returned list always holds exactly this one entry.
        analyzedResults.add(entry);
        return analyzedResults;

    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException {
        return ResultJsonBuilder.build(name, results);

    }
}
