/*
 * Holds the styling of the UI test screens: a header, two description text styles and two plain
 * background colours, each with defaults. load reads the ui tests block in a fixed order, styles
 * first and colours last. toJson writes the same keys back, leaving the background out of both
 * description styles.
 */
package com.fendevex.diagnostics.sdk.activities.branding;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.activities.style.HeaderStyle;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;
import com.fendevex.diagnostics.sdk.utils.TextStyleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UiTestsConfig {

    /**
     * Keys for the entries that have no ConfigKeys value; load and toJson share these constants,
     * so input and output use the same names.
     */
    private final String descriptionTitleKey = "descriptionTitle";
    private final String descriptionInstructionsKey = "descriptionInstructions";
    private final String descriptionBackgroundKey = "descriptionBackground";
    private final String backgroundKey = "background";

    private HeaderStyle titleStyle = new HeaderStyle(ConfigKeys.TITLE,"Diagnostic", "center", "#003468", "#FFFFFF", 22, Typeface.NORMAL);
    private TextStyle descriptionTitleStyle = new TextStyle(ConfigKeys.TITLE, "#003468", "#f15a22", 20, Typeface.NORMAL);
    private TextStyle descriptionInstructionsStyle = new TextStyle(ConfigKeys.TITLE,"#003468", "#FFFFFF", 20, Typeface.NORMAL);
    /**
     * Plain ints with no hex cache; toJson formats them with an empty second argument.
     */
    private int descriptionBackgroundColor = Color.parseColor("#003468");
    private int backgroundColor = Color.parseColor("#F0F0F1");

    private UiTestsConfig selfReference;

    public UiTestsConfig() {
        selfReference = this;
    }

    public void refresh(){
        selfReference = this;
    }

    public void load(JSONObject jsonRoot) throws Exception {

        try {
            JSONObject jsonRootUiTests = jsonRoot.getJSONObject(ConfigKeys.UI_TESTS.getKey());

            // Each style entry is required: getJSONObject throws on the first missing one and the
            // rest of load is skipped, both colours included. For example, a block with title and
            // background but no descriptionTitle applies the title only, and background stays
            // #F0F0F1.
            JSONObject json = jsonRootUiTests.getJSONObject(ConfigKeys.TITLE.getKey());
            titleStyle.load(json);

            json = jsonRootUiTests.getJSONObject(descriptionTitleKey);
            descriptionTitleStyle.load(json);

            json = jsonRootUiTests.getJSONObject(descriptionInstructionsKey);
            descriptionInstructionsStyle.load(json);

            // Colours are optional: optString gives an empty string when the key is absent, which
            // keeps the current colour.
            String colorStr = jsonRootUiTests.optString(descriptionBackgroundKey);
            if(!TextUtils.isEmpty(colorStr))
                descriptionBackgroundColor = TextStyleUtils.parseColor(colorStr, descriptionBackgroundColor);

            colorStr = jsonRootUiTests.optString(backgroundKey);
            if(!TextUtils.isEmpty(colorStr))
                backgroundColor = TextStyleUtils.parseColor(colorStr, backgroundColor);

            refresh();

        }catch (JSONException exception) { /* cause: no ui tests section in the json file */ }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        // Unlike the description styles below, the header keeps every key its toJson produces.
        json.put(ConfigKeys.TITLE.getKey(), titleStyle.toJson());

        // the description styles are written without their background color
        JSONObject descriptionTitleJson = descriptionTitleStyle.toJson();
        descriptionTitleJson.remove("backgroundColor");
        json.put(descriptionTitleKey, descriptionTitleJson);
        JSONObject descriptionInstructionsJson = descriptionInstructionsStyle.toJson();
        descriptionInstructionsJson.remove("backgroundColor");
        json.put(descriptionInstructionsKey, descriptionInstructionsJson);

        // The shared description background is written here as its own entry, and both colours are
        // always written, defaults included.
        json.put(descriptionBackgroundKey, TextStyleUtils.formatColor(descriptionBackgroundColor,""));
        json.put(backgroundKey,TextStyleUtils.formatColor(backgroundColor,""));


        return json;
    }

    public HeaderStyle getTitleStyle() {
        return titleStyle;
    }
    public TextStyle getDescriptionTitleStyle() {
        return descriptionTitleStyle;
    }
    public TextStyle getDescriptionInstructionsStyle() {
        return descriptionInstructionsStyle;
    }
    public int getDescriptionBackgroundColor() {
        return descriptionBackgroundColor;
    }
    public int getBackgroundColor(){ return backgroundColor; }
}
