package com.fendevex.diagnostics.sdk.results.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds {name: {entry name: entry value, ..., "failed": [names of failed entries]}}; "failed" is
 * left out when no entry failed.
 */
public class ResultJsonBuilder {

    public static JSONObject buildJson(String name, ArrayList<ResultItem> results) throws JSONException {
        JSONObject values = new JSONObject();
        JSONArray failed = new JSONArray();
        for (ResultItem item : results) {
            values.put(item.name, item.value);
            if (item instanceof ResultEntry && ((ResultEntry) item).isFailed()) {
                failed.put(item.name);
            }
        }
        if (failed.length() > 0) {
            values.put("failed", failed);
        }
        JSONObject root = new JSONObject();
        root.put(name, values);
        return root;
    }

    public static JSONObject build(String name, ArrayList<ResultItem> results) throws JSONException {
        return buildJson(name, results);
    }
}
