/*
 * Picks up to ten user-facing apps from the action's battery usage list and reports each one as a
 * JSON string of name, package and version. analyzedResult sorts the usage list, filters it and
 * stops once ten entries are kept. toJson wraps the resulting entries under
 * getBatteryConsumptionApplications through ResultJsonBuilder.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryStatsResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.UidBatteryUsage;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.utils.PackageHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryStatsResultsOFR extends BaseResultOFR
{
    BatteryStatsResults action;
    /**
     * Counts only entries actually added, not apps looked at.
     */
    private final int maxApps = 10;
    /**
     * Apps whose total energy is below this floor count as not consuming and are skipped.
     */
    private final double minConsumption = 0.000001;

    public BatteryStatsResultsOFR(BatteryStatsResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>();

        // With no stats or no usage list the method returns an empty list.
        if (action.statsResults != null && action.statsResults.getAppUsages() != null)
        {
            ArrayList<UidBatteryUsage> appUsages = action.statsResults.getAppUsages();
            // Sorts the list returned by getAppUsages in place, in the reverse of the order
            // defined by UidBatteryUsage's comparator, so kept apps come from the top of that
            // order.
            Collections.sort(appUsages, Collections.reverseOrder(new UidBatteryUsage()));
            int listSize = 0;
            for (UidBatteryUsage app : appUsages)
            {
                // The limit is checked before filtering, so the loop ends as soon as ten apps are
                // kept; if the first four usages are system packages, the tenth entry comes from
                // the fourteenth usage.
                if(listSize >= maxApps)
                    break;

                // Skips system packages, apps with a null or empty label, near-zero consumers and
                // packages that PackageHelper marks as the SDK's own.
                if (app.isSystemPackage || TextUtils.isEmpty(app.appLabel) || app.getTotalEnergy() < minConsumption
                    || PackageHelper.isSdkPackage(app.packageName))
                {
                    continue;
                }

                try
                {
                    JSONObject appJson = new JSONObject();
                    ResultEntry entry = new ResultEntry();
                    appJson.put("name", app.appLabel);
                    appJson.put("package", app.packageName);
                    appJson.put("version", app.appVersion);
                    entry.setValue(appJson.toString());
                    analyzedResults.add(entry);
                    // Incremented only after the entry is added, so an app whose JSON build fails
                    // does not use up one of the ten slots.
                    listSize++;
                }
                catch (JSONException e)
                {
                    Bonsai.e("BatteryStatsResultsOFR", "analyzedResult", e);
                }
            }

        }

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
    {
        return ResultJsonBuilder.build("getBatteryConsumptionApplications", results);
    }
}
