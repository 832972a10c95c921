/*
 * Holds the text style of the battery screen's timer, read from battery then timer in the branding
 * JSON and written back under timer without its background colour.
 */
package com.fendevex.diagnostics.sdk.activities.branding;

import android.graphics.Typeface;

import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerConfig {

    private final String key = "timer";
    private TimerStyle style = new TimerStyle();

    public void load(JSONObject parent) throws Exception {
        try {
            // A missing battery block throws and is caught here; a missing timer entry is not an
            // error at this level and passes null on to TimerStyle.
            JSONObject json = parent.getJSONObject(ConfigKeys.BATTERY.getKey()).optJSONObject(key);
            style.load(json);
        }catch (JSONException exception) { /* cause: no battery section in the json file */ }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(key,style.toJson());
        return json;
    }

    public class TimerStyle {

        private TextStyle textStyle = new TextStyle(ConfigKeys.TITLE, "#FFFFFF", "#000000", 48, Typeface.BOLD_ITALIC);

        public void load(JSONObject json) throws Exception {
            // A JSONException from the text style's load is swallowed, so the bold-italic defaults
            // stay in place.
            try {
                textStyle.load(json);
            }catch (JSONException exception) { /* cause: no style section in the json file */ }
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = textStyle.toJson();
            // BrandingConfig places this object under the battery key, so the written shape
            // matches the battery then timer path that load reads.
            json.remove("backgroundColor"); // not applicable for the timer
            return json;

        }
    }
}
