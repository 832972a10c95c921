/*
 * Lists the settings the action could not update. analyzedResult turns each key of
 * notUpdatedSettings into an unnamed entry holding {"settingName": name}, and toJson parses those
 * values back into objects under NotUpdatedSettings. Only the keys are reported; the mapped values
 * are not read here.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.ChangeSettingsResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeSettingsResultsOFR extends BaseResultOFR
{
    ChangeSettingsResults action;

    public ChangeSettingsResultsOFR(ChangeSettingsResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(1);

        // Order is whatever the table's keys() yields, so it can differ from insertion order; an
        // empty table gives an empty array.
        Enumeration<String> settingNames = action.notUpdatedSettings.keys();
        while (settingNames.hasMoreElements())
        {
            try
            {
                ResultEntry entry = new ResultEntry("");
                JSONObject jsonResult = new JSONObject();
                String settingName = settingNames.nextElement();
                jsonResult.put("settingName", settingName);
                // Marked failed only when the key is the empty string.
                entry.setFailed(TextUtils.isEmpty(settingName));

                entry.setValue(jsonResult.toString());
                analyzedResults.add(entry);
            }
            catch (JSONException e)
            {
                // A failing setting is logged and left out, and the loop continues with the next
                // key.
                Bonsai.e("ChangeSettingsResultsOFR", "analyzedResult", e);
            }
        }

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> resultItems) throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (ResultItem resultItem : resultItems)
        {
            // Each value must be JSON object text as built above, or JSONException aborts the
            // whole conversion.
            jsonArray.put(new JSONObject(resultItem.getValue()));
        }

        jsonObject.put("NotUpdatedSettings", jsonArray);

        return jsonObject;
    }
}
