package com.fendevex.diagnostics.sdk.activities.branding;

import android.graphics.Typeface;

import com.fendevex.diagnostics.sdk.activities.style.ButtonStyle;
import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button style for the camera section, read from camera > buttons.
 */
public class ButtonsConfig {

    private ButtonStyle buttonStyle = new ButtonStyle(ConfigKeys.BUTTONS,"#0099CC", "#FFFFFF", 18, Typeface.NORMAL);
    private TextStyle textStyle = new TextStyle(ConfigKeys.CAMERA, "#000000", "#FFFFFF", 18, Typeface.NORMAL);

    public void load(JSONObject jsonRoot) throws Exception{

        try {
            // The camera object and its buttons object are both required; if either is missing the
            // exception is caught and the default style stays.
            JSONObject json = jsonRoot.getJSONObject(ConfigKeys.CAMERA.getKey()).getJSONObject(ConfigKeys.BUTTONS.getKey());
            buttonStyle.load(json);
        }catch (JSONException exception){ /* cause: no camera > button section in the json file */ }
    }

    /**
     * Style of the photo screen's buttons.
     */
    public ButtonStyle getCameraSnapPhotoStyle() {
        return buttonStyle;
    }

    /**
     * Colours of the photo screen itself: black behind the preview, white text.
     */
    public TextStyle getTextStyle() {
        return textStyle;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put(ConfigKeys.BUTTONS.getKey(), buttonStyle.toJson());

        return json;
    }
}
