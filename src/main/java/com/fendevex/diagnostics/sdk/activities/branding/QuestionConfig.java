/*
 * Holds the question screen's title, message and button styles with built-in defaults. load reads
 * them from the question block in that order, and toJson writes them back under the same keys.
 */
package com.fendevex.diagnostics.sdk.activities.branding;

import android.graphics.Typeface;

import com.fendevex.diagnostics.sdk.activities.style.ButtonStyle;
import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionConfig {
    private TextStyle titleStyle = new TextStyle(ConfigKeys.TITLE, "#E4E4E4", "#0099CC", 22, Typeface.NORMAL);
    private TextStyle messageStyle = new TextStyle(ConfigKeys.TITLE, "#f0f0f1", "#000000",14, Typeface.NORMAL);
    private ButtonStyle buttonsStyle = new ButtonStyle(ConfigKeys.BUTTONS,"#0099CC", "#FFFFFF", 18, Typeface.NORMAL);

    public void load(JSONObject jsonRoot) throws Exception {

        try {
            // Throws JSONException when the question block is absent; the catch then keeps every
            // default.
            JSONObject jsonRootQuestion = jsonRoot.getJSONObject(ConfigKeys.QUESTION_MESSAGE.getKey());

            // getJSONObject throws on the first absent subsection and ends the load there: with
            // title and buttons present but no message, the title is applied and the buttons keep
            // their defaults.
            JSONObject json = jsonRootQuestion.getJSONObject(ConfigKeys.TITLE.getKey());
            titleStyle.load(json);

            json = jsonRootQuestion.getJSONObject(ConfigKeys.MESSAGE.getKey());
            messageStyle.load(json);

            json = jsonRootQuestion.getJSONObject(ConfigKeys.BUTTONS.getKey());
            buttonsStyle.load(json);
        }catch (JSONException exception) { /* cause: no question section in the json file */ }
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
