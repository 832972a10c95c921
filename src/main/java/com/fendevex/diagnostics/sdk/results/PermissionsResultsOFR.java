/*
 * Turns a PermissionsResult into result entries and then into JSON under the operation name
 * "requestPermission". analyzedResult always adds a "permissionsGranted" entry and adds
 * "missingPermissions" only when something is missing. toJson hands the list it is given to
 * ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.activities.action.permissions.PermissionsManager;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsResult;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionsResultsOFR extends BaseResultOFR {

    /**
     * Read by analyzedResult without a null check, so a null snapshot makes that call throw
     * NullPointerException.
     */
    PermissionsResult state;

    public PermissionsResultsOFR(PermissionsResult permissionsResult) {
        state = permissionsResult;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry granted = new ResultEntry("permissionsGranted");
        granted.setValue(String.valueOf(state.allGranted));
        analyzedResults.add(granted);

        // Both conditions are needed: when everything is granted, or the missing list is null, the
        // output holds only the granted flag.
        if (!state.allGranted && state.missingPermissions != null) {
            ResultEntry missingPermissions = new ResultEntry("missingPermissions");
            JSONArray missing = new JSONArray();

            // Missing permissions are mapped to ordinals by the PermissionsManager singleton and
            // serialized as a JSON array string; for example, ordinals 2 and 5 give "[2,5]".
            int[] permissionOrdinals = PermissionsManager.getInstance().getPermissionOrdinals(state.missingPermissions);
            for (int permission : permissionOrdinals) {
                missing.put(permission);
            }

            missingPermissions.setValue(missing.toString());
            analyzedResults.add(missingPermissions);
        }

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> result) throws JSONException {
        return ResultJsonBuilder.build("requestPermission", result);
    }

}
