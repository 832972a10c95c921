/*
 * Holds the colours for the input test screens in three nested styles: a grid foreground, the
 * typing screen's OK button and edit field, and the multitouch placeholders, pointers and target
 * area. load picks the input object out of the root and lets each style overwrite only the keys it
 * finds. toJson writes the current int colours back out as formatted strings. In each style the
 * public int fields are the live values read by callers and by toJson, while the private hex
 * strings sit beside them as a cache.
 */
package com.fendevex.diagnostics.sdk.activities.branding;

import android.graphics.Color;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.utils.TextStyleUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputConfig {
    private GridStyle gridSection = new GridStyle();
    private TypingStyle typingSection = new TypingStyle();
    private MultitouchStyle multitouchSection = new MultitouchStyle();

    public void load(JSONObject jsonRoot) throws Exception {

        // getJSONObject throws when the input key is absent; the catch then leaves all three
        // styles at their defaults.
        try {
            JSONObject json = jsonRoot.getJSONObject(ConfigKeys.INPUT.getKey());

            // optJSONObject gives null for an absent or non-object entry, so each style is loaded
            // only when its own block is present, and one missing block does not stop the others.
            JSONObject grid = json.optJSONObject("grid");
            JSONObject typing = json.optJSONObject("typing");
            JSONObject multitouch = json.optJSONObject("multitouch");

            if (grid != null) gridSection.load(grid);
            if (typing != null) typingSection.load(typing);
            if (multitouch != null) multitouchSection.load(multitouch);

        }catch (JSONException exception){ /* cause: no input section in the json file */ }
    }

    /**
     * All three blocks are always written, defaults included, even when load found none of them.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("grid", gridSection.toJson());
        json.put("typing", typingSection.toJson());
        json.put("multitouch", multitouchSection.toJson());

        return json;

    }

    public GridStyle getGridSection() {
        return gridSection;
    }
    public TypingStyle getTypingSection() {
        return typingSection;
    }
    public MultitouchStyle getMultitouchSection() {
        return multitouchSection;
    }

    /**
     * Inner, non-static class, so each instance belongs to an InputConfig.
     */
    public class GridStyle{

        // json keys
        private final String key = "foregroundColor";

        //local cache
        private String foregroundColorHex = "#6ec6b2";

        //value
        public int foregroundColor = Color.parseColor(foregroundColorHex);

        /**
         * Rebuilds the hex cache from the int colour; call it after assigning foregroundColor
         * directly so the two agree.
         */
        public void refreshColorHex(){
            foregroundColorHex = TextStyleUtils.formatColor(this.foregroundColor, "");
        }

        public void load(JSONObject json) throws Exception{

            // optString returns an empty string for a missing key, which the isEmpty check treats
            // as keeping the current colour.
            String colorStr = json.optString(key);

            if(!TextUtils.isEmpty(colorStr))
                foregroundColor = TextStyleUtils.parseColor(colorStr, foregroundColor);

            // Runs even when no colour was given, re-deriving the hex from the current int.
            refreshColorHex();

        }

        public JSONObject toJson() throws JSONException{
            JSONObject json = new JSONObject();

            // Written from the int value rather than the cached hex, so a directly assigned colour
            // is exported even without refreshColorHex.
            json.put(key,TextStyleUtils.formatColor(foregroundColor,""));

            return json;
        }
    }

    /**
     * Five colours for the typing screen's OK button and edit field, each read and written under
     * its own key.
     */
    public class TypingStyle{

        // json keys
        private final String okButtonBackgroundKey = "okButtonBackgroundColor";
        private final String okButtonTextKey = "okButtonTextColor";
        private final String editTextBackgroundKey = "editTextBackgroundColor";
        private final String editTextBorderKey = "editTextBorderColor";
        private final String editTextTxtKey = "editTextTxtColor";

        //local cache
        private String okButtonBackgroundHex = "#0099CC";
        private String okButtonTextHex = "#FFFFFF";
        private String editTextBackgroundHex = "#FFFFFF";
        private String editTextBorderHex = "#FFCC00";
        private String editTextTxtHex = "#000000";

        //value
        public int okButtonBackgroundColor = Color.parseColor(okButtonBackgroundHex);
        /**
         * Each int is parsed from the hex default above it; this relies on Java running field
         * initializers in textual order, so placing these before the hex fields would leave those
         * strings still null when parsed.
         */
        public int okButtonTextColor = Color.parseColor(okButtonTextHex);
        public int editTextBackgroundColor = Color.parseColor(editTextBackgroundHex);
        public int editTextBorderColor = Color.parseColor(editTextBorderHex);
        public int editTextTxtColor = Color.parseColor(editTextTxtHex);

        /**
         * Passes each previous hex as the second argument to formatColor, where GridStyle passes
         * an empty string.
         */
        public void refreshColorHex(){
            this.okButtonBackgroundHex = TextStyleUtils.formatColor(this.okButtonBackgroundColor, this.okButtonBackgroundHex);
            this.okButtonTextHex = TextStyleUtils.formatColor(this.okButtonTextColor, this.okButtonTextHex);
            this.editTextBackgroundHex = TextStyleUtils.formatColor(this.editTextBackgroundColor, this.editTextBackgroundHex);
            this.editTextBorderHex = TextStyleUtils.formatColor(this.editTextBorderColor, this.editTextBorderHex);
            this.editTextTxtHex = TextStyleUtils.formatColor(this.editTextTxtColor, this.editTextTxtHex);
        }

        public void load(JSONObject json) throws Exception{

            // Each key is read on its own; an absent key yields an empty string and leaves that
            // colour unchanged, so a block holding only okButtonTextColor changes just that one
            // colour.
            String okButtonBackgroundColorStr = json.optString(okButtonBackgroundKey);
            String okButtonTextColorStr = json.optString(okButtonTextKey);
            String editTextBackgroundColorStr = json.optString(editTextBackgroundKey);
            String editTextBorderColorStr = json.optString(editTextBorderKey);
            String editTextTxtColorStr = json.optString(editTextTxtKey);

            if(!TextUtils.isEmpty(okButtonBackgroundColorStr))
                okButtonBackgroundColor = TextStyleUtils.parseColor(okButtonBackgroundColorStr, okButtonBackgroundColor);

            if(!TextUtils.isEmpty(okButtonTextColorStr))
                okButtonTextColor = TextStyleUtils.parseColor(okButtonTextColorStr, okButtonTextColor);

            if(!TextUtils.isEmpty(editTextBackgroundColorStr))
                editTextBackgroundColor = TextStyleUtils.parseColor(editTextBackgroundColorStr, editTextBackgroundColor);

            if(!TextUtils.isEmpty(editTextBorderColorStr))
                editTextBorderColor = TextStyleUtils.parseColor(editTextBorderColorStr, editTextBorderColor);

            if(!TextUtils.isEmpty(editTextTxtColorStr))
                editTextTxtColor = TextStyleUtils.parseColor(editTextTxtColorStr, editTextTxtColor);

            // Resyncs all five hex caches with the ints, whether or not any were loaded.
            refreshColorHex();
        }

        public JSONObject toJson() throws JSONException{
            JSONObject json = new JSONObject();

            // Each value is written from its int colour, with a cached hex as the second argument
            // to formatColor.
            json.put(okButtonBackgroundKey,TextStyleUtils.formatColor(okButtonBackgroundColor,okButtonBackgroundHex));
            json.put(okButtonTextKey,TextStyleUtils.formatColor(okButtonTextColor,okButtonTextHex));
            json.put(editTextBackgroundKey,TextStyleUtils.formatColor(editTextBackgroundColor,okButtonBackgroundHex));
            json.put(editTextBorderKey,TextStyleUtils.formatColor(editTextBorderColor,editTextBorderHex));
            json.put(editTextTxtKey,TextStyleUtils.formatColor(editTextTxtColor,editTextTxtHex));

            return json;
        }
    }

    /**
     * Colours for the multitouch screen: placeholder strokes for the empty and filled states, one
     * colour per pointer, and the target area stroke.
     */
    public class MultitouchStyle{

        // json keys
        private final String placeholdersStrokeEmptyKey = "placeholdersStrokeEmptyColor";
        private final String placeholdersStrokeContainKey = "placeholdersStrokeContainColor";
        private final String pointersColorArrayKey = "pointersColorArray";
        private final String targetAreaStrokeKey = "targetAreaStrokeColor";

        //local cache
        private String placeholdersStrokeEmptyHex = "#0066CC";
        private String placeholdersStrokeContainHex = "#00CC00";
        /**
         * Five default pointer colours; pointersColors is parsed from this array in the same
         * order.
         */
        private String[] pointersColorHexes = new String[]{"#F00FFF", "#FFFF00", "#000000", "#E62E00", "#003399"};
        private String targetAreaStrokeHex = "#16E616";

        //value
        public int placeholdersStrokeEmptyColor = Color.parseColor(placeholdersStrokeEmptyHex);
        public int placeholdersStrokeContainColor = Color.parseColor(placeholdersStrokeContainHex);
        public int[] pointersColors = TextStyleUtils.parseColors(pointersColorHexes);
        public int targetAreaStrokeColor = Color.parseColor(targetAreaStrokeHex);

        public void load(JSONObject json) throws Exception{

            String placeholdersStrokeEmptyStr = json.optString(placeholdersStrokeEmptyKey);
            String placeholdersStrokeContainStr = json.optString(placeholdersStrokeContainKey);
            // optJSONArray gives null when the key is absent or its value is not an array.
            JSONArray pointersColorArray = json.optJSONArray(pointersColorArrayKey);
            String targetAreaStrokeStr = json.optString(targetAreaStrokeKey);

            if(!TextUtils.isEmpty(placeholdersStrokeEmptyStr)) {
                placeholdersStrokeEmptyColor = TextStyleUtils.parseColor(placeholdersStrokeEmptyStr, placeholdersStrokeEmptyColor);
            }
            if(!TextUtils.isEmpty(placeholdersStrokeContainStr)) {
                placeholdersStrokeContainColor = TextStyleUtils.parseColor(placeholdersStrokeContainStr, placeholdersStrokeContainColor);
            }
            // The array is used only when it has at least two entries; an empty or one-colour
            // array leaves all five defaults. When used, the field is reassigned as a whole rather
            // than merged by index.
            if(pointersColorArray != null && pointersColorArray.length() > 1){
                pointersColors = TextStyleUtils.parseColors(TextStyleUtils.toStringArray(pointersColorArray));
            }
            if(!TextUtils.isEmpty(targetAreaStrokeStr)){
                targetAreaStrokeColor = TextStyleUtils.parseColor(targetAreaStrokeStr, targetAreaStrokeColor);
            }

        }

        public JSONObject toJson() throws JSONException{
            JSONObject json = new JSONObject();

            json.put(placeholdersStrokeEmptyKey, TextStyleUtils.formatColor(placeholdersStrokeEmptyColor,placeholdersStrokeEmptyHex));
            json.put(placeholdersStrokeContainKey, TextStyleUtils.formatColor(placeholdersStrokeContainColor,placeholdersStrokeContainHex));
            // The pointer colours go out as a single string built by Arrays.toString over the
            // formatted colours, not as a JSON array.
            json.put(pointersColorArrayKey, Arrays.toString(TextStyleUtils.formatColors(pointersColors,pointersColorHexes)));
            json.put(targetAreaStrokeKey, TextStyleUtils.formatColor(targetAreaStrokeColor,targetAreaStrokeHex));

            return json;
        }
    }
}
