/*
 * Turns each call log record into a JSON string and reassembles those strings into a getCallLogs
 * array. analyzedResult builds one unnamed entry per record with its name, time, duration, number
 * and type. toJson parses each entry's value back into a JSONObject, so it expects values produced
 * by analyzedResult.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.CallLogsResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.metadata.ActionMetadata;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogsResultsOFR extends BaseResultOFR
{
    CallLogsResults action;

    public CallLogsResultsOFR(CallLogsResults action)
    {
        this.action = action;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult()
    {
        analyzedResults = new ArrayList<>(1);

        // callLogs must not be null, since the for-each throws NullPointerException on it; an
        // empty list gives an empty result and an empty array.
        for (ActionMetadata log : action.callLogs)
        {
            try
            {
                // Entries carry no key; toJson only reads their values.
                ResultEntry entry = new ResultEntry("");

                JSONObject jsonResult = new JSONObject();
                jsonResult.put("cached_name", log.getName());
                // The final failed flag is the one set by the combined name-or-number check
                // further down.
                entry.setFailed(TextUtils.isEmpty(log.getName()));

                jsonResult.put("time", log.getDate());
                // Values set before the last put are replaced; the value kept is the one set after
                // type is added, holding all five fields.
                entry.setValue(jsonResult.toString());

                jsonResult.put("duration", log.getDuration());
                entry.setValue(jsonResult.toString());

                jsonResult.put("number", log.getNumber());
                // Failed when the cached name or the number is null or empty; only a record with
                // both gets a passing entry.
                entry.setFailed(TextUtils.isEmpty(log.getName()) || TextUtils.isEmpty(log.getNumber()));

                jsonResult.put("type", log.getCallType());
                entry.setValue(jsonResult.toString());

                analyzedResults.add(entry);
            }
            catch (JSONException e)
            {
                // A failing record is logged and dropped, so the output can hold fewer entries
                // than there are logs.
                Bonsai.e("CallLogsResultsOFR", "analyzedResult", e);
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
            // A value that is not JSON object text makes this throw JSONException, which aborts
            // the whole conversion.
            jsonArray.put(new JSONObject(resultItem.getValue()));
        }

        jsonObject.put("getCallLogs", jsonArray);

        return jsonObject;
    }

}
