/*
 * Holds the instruction screen's title, message and button styles with built-in defaults. load
 * reads them from the instruction block of the branding JSON, and toJson writes them back under
 * the same three keys.
 */
package com.fendevex.diagnostics.sdk.activities.branding;

import android.graphics.Typeface;

import com.fendevex.diagnostics.sdk.activities.style.ButtonStyle;
import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class InstructionConfig {
    private TextStyle titleStyle = new TextStyle(ConfigKeys.TITLE, "#E4E4E4", "#0099CC",22, Typeface.NORMAL);
    private TextStyle messageStyle = new TextStyle(ConfigKeys.TITLE,"#f0f0f1", "#000000", 14, Typeface.NORMAL);
    private ButtonStyle buttonsStyle = new ButtonStyle(ConfigKeys.BUTTONS,"#0099CC", "#FFFFFF", 18, Typeface.NORMAL);

    public void load(JSONObject jsonRoot) throws Exception {

        try {

            // Throws JSONException when the instruction block is absent; the catch keeps all three
            // defaults.
            JSONObject jsonRootInstruction = jsonRoot.getJSONObject(ConfigKeys.INSTRUCTION_MESSAGE.getKey());

            // optJSONObject never throws for a missing key, so each subsection is attempted
            // regardless of the others; an absent title, message or buttons entry hands null to
            // that style's load.
            JSONObject json = jsonRootInstruction.optJSONObject(ConfigKeys.TITLE.getKey());
            titleStyle.load(json);

            json = jsonRootInstruction.optJSONObject(ConfigKeys.MESSAGE.getKey());
            messageStyle.load(json);

            json = jsonRootInstruction.optJSONObject(ConfigKeys.BUTTONS.getKey());
            buttonsStyle.load(json);
        }catch (JSONException exception) {/* cause: no instruction section in the json file */ }
    }

    /**
     * All three styles are always written, defaults included.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put(ConfigKeys.TITLE.getKey(), titleStyle.toJson());
        json.put(ConfigKeys.MESSAGE.getKey(), messageStyle.toJson());
        json.put(ConfigKeys.BUTTONS.getKey(), buttonsStyle.toJson());

        return json;
    }

    public TextStyle getTitleStyle() {
        return titleStyle;
    }
    public TextStyle getMessageStyle() {
        return messageStyle;
    }
    public ButtonStyle getButtonStyle() {
        return buttonsStyle;
    }
}
