/*
 * Holds the app's branding as three maps, for colors, text styles and button styles, filled from a
 * server JSON whose entries sit under response.branding. init creates the one shared instance and
 * runs parseJson. parseJson walks the fixed propertyKeys list, reads each entry's id, key,
 * business type and typed value, checks them, and passes the entry to addColor, applyTextStyle,
 * applyButton or downloadImage. Text styles and buttons refer to colors and styles by name, so an
 * entry can only use what earlier entries in propertyKeys already stored. A bad or unresolved
 * entry clears the shared valid flag instead of stopping the parse.
 */
package com.fendevex.shindan.proCare.layers.network.branding;

import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;
import com.fendevex.shindan.proCare.layers.network.ImageDescriptor;
import com.fendevex.shindan.proCare.layers.network.ResponseCallback;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.utils.CustomizationUtils;
import com.dordefen.bonsai.Bonsai;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BrandingConfig is the app customization config holder.
 */

public class BrandingConfig {
    //map of colors: key="color-name"
    private Map<String, BrandingColor> colors;
    //map of buttons: key="button-name"
    private Map<String, ButtonStyle> buttons;
    //map of text styles: key="style-name"
    private Map<String, TextStyle> textStyles;

    //singleton
    private static BrandingConfig instance;

    //true if we're still valid
    private  boolean valid = true;

    /**
     * Starts with empty maps and valid set to true; init is the path that makes an instance
     * reachable through getInstance.
     */
    public BrandingConfig() {
        initMaps();
    }

    private void initMaps() {
        // Only the constructor calls this, and the fields are assigned nowhere else, so the three
        // maps are never null afterwards and the null checks in the getters always pass.
        colors = new HashMap<>();
        buttons = new HashMap<>();
        textStyles = new HashMap<>();
    }

    /**
     * Becomes true as soon as init has run, even if that parse failed, because init assigns
     * instance before parsing.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /** get BrandingConfig singleton
     *
     * @return BrandingConfig
     */
    public static BrandingConfig getInstance() {
        // Throws instead of returning null, so callers must run init first or check isInitialized.
        if(instance!=null)
            return instance;
        throw new RuntimeException("Call init before using");
    }

    /** API for initializing BrandingConfig from the branding json
     *
     * @return true if success, false otherwise
     */
    public static boolean init(String json) {
        // A second init reuses the existing instance. Its maps are not cleared, so new entries
        // join the old ones, addColor skips duplicate colors, and valid, once false, stays false.
        if(instance==null)
            instance = new BrandingConfig();
        try {
            // Only IOException and JSONException are caught; other runtime exceptions from
            // parsing, such as a ClassCastException from casting a value to int, reach the caller
            // of init.
            instance.parseJson(json);
        }
        catch (IOException e) {
            Bonsai.e("Customization", "error parsing flat branding json ", e);
            instance.valid = false;
            return false;
        }catch (JSONException e) {
            Bonsai.e("Customization", "error parsing flat branding json ", e);
            // Unlike the IOException branch this does not return at once, but the result is the
            // same because isValid now reports false.
            instance.valid = false;
        }

        // Reports the shared flag, so entry problems that were only logged and recorded in valid
        // also make init return false; an empty JSON object returns true with nothing loaded.
        return instance.isValid();
    }

    /** get color from config by key "color-name"
     *
     * @return color or null if not found
     */
    public BrandingColor getColor(String key) {
        // A missing key, null included, is logged as an error and gives null, so callers must
        // handle a null result.
        if(key!=null && colors!=null && colors.containsKey(key))
            return colors.get(key);
        Bonsai.e("Customization", "Color " + key + " not found.");
        return null;
    }

    /** get ButtonStyle by key
     *
     * @return ButtonStyle or null if not found
     */
    public ButtonStyle getButton(String key) {
        // Same lookup rule as getColor, against the buttons map, which is keyed by
        // ButtonStyle.getKey().
        if(key!=null && buttons!=null && buttons.containsKey(key))
            return buttons.get(key);
        Bonsai.e("Customization", "Button " + key + " not found.");
        return null;
    }

    /** get TextStyle by key
     *
     * @return TextStyle or null if not found
     */
    public TextStyle getTextStyle(String key) {
        // Same lookup rule, against textStyles, which is keyed by each style's name.
        if(key!=null && textStyles!=null && textStyles.containsKey(key))
            return textStyles.get(key);
        Bonsai.e("Customization", "TextStyle " + key + " not found.");
        return null;
    }

    /** parse the flat branding json
     */
    private void parseJson(String flatJson) throws IOException, JSONException {
        // Malformed JSON throws JSONException here, which init catches and turns into an invalid
        // result.
        JSONObject jsonObj = new JSONObject(flatJson);
        // An empty top-level object ends parsing with valid unchanged, so init returns true with
        // empty maps.
        if(jsonObj.length()==0)
            return;
        // getJSONObject throws when response or branding is absent, which ends the whole parse
        // rather than skipping one entry.
        jsonObj = jsonObj.getJSONObject("response");
        jsonObj = jsonObj.getJSONObject("branding");

        Object value="";

        //loop all properties
        for(int i=0; i<propertyKeys.length; i++) {
            // Each key is looked up directly on the branding object. A key absent from the JSON is
            // logged at debug level and skipped without changing valid.
            JSONObject jsonObject = jsonObj.optJSONObject(propertyKeys[i]);
            if (jsonObject == null) {
                Bonsai.d("Customization", "error processing null flat json line at index " + i);
                continue;
            }

            // The default is a sentinel that validateFlatLine treats as a missing id, so an entry
            // without an id fails validation.
            int id = jsonObject.optInt("id", 195940365);
            String configKey = jsonObject.optString("configurationKey", null);
            String configBusinessType = jsonObject.optString("configurationBusinessType", null);
            // With a null fallback, optString gives null when the field is absent, and the checks
            // below treat that as invalid.
            String valueType = jsonObject.optString("valueType", null);

            //parse value according to type
            if (valueType == null)
                valid = false;
            else if (valueType.contentEquals("number"))
                value = new Integer(jsonObject.optInt("value", 0));
            else if (valueType.contentEquals("String") || valueType.contentEquals("color") || valueType.contentEquals("colorPicker"))
                value = jsonObject.optString("value", null);
            else if(valueType.contentEquals("url") || valueType.contentEquals("image")) {
                //clear property key
                propertyKeys[i] = "";
                // Because propertyKeys is static, the emptied slot stays empty for later parseJson
                // calls in the same process, which then look that entry up under the empty key
                // instead of its name.
                value = jsonObject.optString("value",null);
            }
            else {
                // An unrecognized type marks the config invalid, but validation and applying below
                // still run for this line.
                Bonsai.d("Customization", "unknown format " + valueType + " for json line " + jsonObject.toString());
                valid = false;
            }

            //validate results
            if (!validateFlatLine(id, configKey, configBusinessType, value, valueType)) {
                // A line that fails validation is never applied, so no map changes for it.
                Bonsai.e("Customization", "error parsing flat json line " + jsonObject.toString());
                valid = false;
            }

            //apply flat json line to map
            else if(!applyFlatLine(id, configKey, configBusinessType, value, valueType)) {
                Bonsai.e("Customization", "error processing flat json line " + jsonObject.toString());
                valid=false;
            }
        }
    }

    /**
     * validate a single property json line from the flat json
     *
     * @return true if success, false otherwise
     */
    private boolean validateFlatLine(int id, String configKey, String configBusinessType, Object value, String valueType) {
        // Every check runs even after one fails, so each missing field gets its own debug log;
        // lineValid reports on this line, while valid marks the whole config.
        boolean lineValid = true;

        //validate id
        if(id == 195940365) {
            // An id equal to the optInt default means the entry had no usable id field.
            Bonsai.d("Customization", "bad ID in flat json line");
            lineValid = false;
            valid=false;
        }

        //validate key
        if(configKey == null) {
            Bonsai.d("Customization", "bad configurationKey in flat json line ");
            lineValid = false;
            valid=false;
        }

        //validate business type
        if(configBusinessType == null) {
            Bonsai.d("Customization", "bad configurationBusinessType in flat json line ");
            lineValid = false;
            valid=false;
        }

        //validate value
        if(value == null) {
            // value is null only for a String, color, colorPicker, url or image line with no value
            // field; number lines default to 0 and pass.
            Bonsai.d("Customization", "bad value in flat json line ");
            lineValid = false;
            valid=false;
        }

        //validate value type
        if(valueType == null) {
            Bonsai.d("Customization", "bad valueType in flat json line ");
            lineValid = false;
            valid=false;
        }

        return lineValid;
    }

    /**
     * apply result of property json line from the flat json
     * to config map (text styles, colors, buttons, etc.)
     *
     * @return always true
     */
    private boolean applyFlatLine(int id, String configKey, String configBusinessType, Object value, String valueType) {
        //handle color property
        if(configBusinessType.contentEquals("BRANDING_COLOR_PROP"))
            addColor(configKey, (String) value);
            //handle text style property
        else if(configBusinessType.startsWith("BRANDING_TEXT_STYLE_PROP"))
            applyTextStyle(configKey, value, valueType);
            //handle button property
        else if(configBusinessType.startsWith("BRANDING_BUTTONS_PROP"))
            applyButton(configKey, value, valueType);
        else if(configBusinessType.startsWith("BRANDING_IMAGE_PROP")) {
            // The download result comes back through the callback, and nothing there sets valid,
            // so a failed image does not make init return false.
            downloadImage(configKey, (String) value, valueType);
        }
        // A business type that matches none of the branches ends up here and is accepted without
        // being stored.
        return true;
    }

    private void downloadImage(final String key, final String url, final String  valueType ) {
        // The URL and the config key travel together in the request, so the key is what the
        // callback uses for the cache entry.
        ImageDescriptor request = new ImageDescriptor(url,key);
        ImageLoader.getInstance().load(request, new ResponseCallback() {

            @Override
            public void onResponse(DefaultCelleError error) {
                Bonsai.e("Customization","customization failed to download image "+error.toString());
                //failed to download image - fall back to the default logo
                ImageCache.getInstance().putBitmap(key, ImageLoader.getInstance().getBitmap("logo"));
            }

            @Override
            public void onRawResponse(Object response) {
                // Only logs; this callback puts nothing into ImageCache itself.
                Bonsai.d("Customization", "download image "+url);
            }
        });
    }

    /**
     * parse the text style property json line and apply it to existing map
     */
    private void applyTextStyle(String configKey, Object value, String valueType) {
        TextStyle textStyle;

        //get text style by key
        String key = CustomizationUtils.getDotSegment(configKey,2);
        // A style is created the first time its name appears and reused for later properties, so
        // the weight, size and color lines of one style build up a single TextStyle.
        if(textStyles.containsKey(key)) {
            //get by name and modify
            textStyle = textStyles.get(key);
        } else {
            //create new text style
            textStyle = new TextStyle(key);
            textStyles.put(textStyle.getName(), textStyle);
        }

        //apply property to text style
        String property = CustomizationUtils.getDotSegment(configKey,3);
        // A property segment other than weight, size or color is ignored without marking the
        // config invalid.
        if(property.contentEquals("weight")) {
            // value must be a String here, from a String or color line; a number line makes this
            // cast throw ClassCastException.
            textStyle.setWeight(CustomizationUtils.parseFontStyle((String) value));
        }
        else if(property.contentEquals("size")) {
            // Needs an Integer, that is a number-type line; casting a String value throws
            // ClassCastException, which init does not catch.
            textStyle.setSize(((int)value));
        }
        else if(property.contentEquals("color")) {
            // The value is itself a dotted reference. Its segment 2 resolves only if it equals a
            // name addColor stored, which is the last dotted segment of a color key.
            key = CustomizationUtils.getDotSegment((String)value,2);
            //link text style color to existing color
            if(colors.containsKey(key))
                textStyle.setColor(colors.get(key));
            else {
                Bonsai.d("Customization", "color " + value + " referenced by " + configKey + " does not exist.");
                // The style keeps no color; the broken link is recorded only through valid.
                valid=false;
            }
        }
    }

    /**
     * parse the button style property json line and apply it to existing map
     */
    private void applyButton(String configKey, Object value, String valueType) {
        ButtonStyle button;

        //get button by key
        String key = CustomizationUtils.getDotSegment(configKey,2);
        // Buttons are keyed by segment 2 of configKey and built up across lines the same way as
        // text styles; the map key is the same string, read back through getKey.
        if(buttons.containsKey(key)) {
            //get by name and modify
            button = buttons.get(key);
        } else {
            //create new button style
            button = new ButtonStyle(key);
            buttons.put(button.getKey(), button);
        }

        //apply property to button
        String property = CustomizationUtils.getDotSegment(configKey,3);
        // Links the shared TextStyle object, not a copy, so later changes to that style in
        // textStyles show through this button until an override exists.
        if(property.contentEquals("textStyle")) {
            key = CustomizationUtils.getDotSegment((String)value,2);
            //set text style property
            if(textStyles.containsKey(key))
                button.setTextStyle(textStyles.get(key));
            else {
                valid=false;
                Bonsai.d("Customization", "text style " + value + " referenced by " + configKey + " does not exist.");
            }
        }
        else if(property.contentEquals("textStyleOverride")) {
            // Only color overrides are handled; any other segment after textStyleOverride is
            // ignored without changing valid.
            String secondKey = CustomizationUtils.getDotSegment(configKey,4);
            if(secondKey.contentEquals("color")) {
                //override text style color
                key = CustomizationUtils.getDotSegment((String) value, 2);
                // setProperty copies the linked text style the first time, so this button's
                // textStyle line must be applied first; in propertyKeys it comes just before
                // textStyleOverride.color.
                if(colors.containsKey(key))
                    button.setProperty(TextStyleProperty.color, colors.get(key));
                else {
                    valid=false;
                    Bonsai.d("Customization", "color " + value + " referenced by " + configKey + " does not exist.");
                }
            }
        }
        else if(property.contentEquals("fillColor")) {
            //set fill color
            key = CustomizationUtils.getDotSegment((String) value, 2);
            // Fill, hover and border colors all resolve the value's segment 2 against colors, and
            // they store the shared BrandingColor object.
            if(colors.containsKey(key))
                button.setFillColor(colors.get(key));
            else {
                valid=false;
                Bonsai.d("Customization", "color " + value + " referenced by " + configKey + " does not exist.");
            }
        }
        else if(property.contentEquals("fillColorHover")) {
            //set fill color hover
            key = CustomizationUtils.getDotSegment((String) value, 2);
            if(colors.containsKey(key))
                button.setFillColorHover(colors.get(key));
            else {
                valid=false;
                Bonsai.d("Customization", "color " + value + " referenced by " + configKey + " does not exist.");
            }
        }
        else if(property.contentEquals("borderColor")) {
            //set border color
            key = CustomizationUtils.getDotSegment((String) value, 2);
            if(colors.containsKey(key))
                button.setBorderColor(colors.get(key));
            else {
                valid=false;
                Bonsai.d("Customization", "color " + value + " referenced by " + configKey + " does not exist.");
            }
        }
        else if(property.contentEquals("size")) {
            //set size width/height
            String secondKey = CustomizationUtils.getDotSegment(configKey,4);
            // Width and height need Integer values from number-type lines. Any other last segment
            // marks the config invalid, whereas unknown properties elsewhere are ignored.
            if(secondKey.contentEquals("width"))
                button.setWidth((int)value);
            else if(secondKey.contentEquals("height"))
                button.setHeight((int)value);
            else {
                valid=false;
                Bonsai.d("Customization", "size " + secondKey + " illegal.");
            }
        }
    }

    /**
     * parse the color property json line and store it in color map
     */
    private void addColor(String key, String value) {
        // Keeps the text after the last dot, so branding.color.CTA gives CTA; with no dot,
        // lastIndexOf returns -1 and the whole key is used.
        String colorKey = key.substring(key.lastIndexOf('.')+1, key.length());
        //avoid duplicates
        if(colors.containsKey(colorKey)) {
            // The first color stored under a name wins; a later duplicate is logged and dropped
            // without changing valid.
            Bonsai.d("Customization", "duplicate color " + colorKey);
            return;
        }
        //create and add to colors map
        BrandingColor color = new BrandingColor(colorKey, value);
        // Hex normalization and parsing happen in BrandingColor, so a bad hex string is not caught
        // here, only when a getter parses it.
        colors.put(colorKey, color);
    }

    /**
     * Starts true and is only ever set to false, so it reflects every problem seen since the
     * instance was created.
     */
    public boolean isValid() {
        return valid;
    }

    /** style properties supplied by Flat Json */
    private static final String[] propertyKeys = {
            "branding.color.divider1",
            "branding.color.textNegative",
            "branding.color.textSecondary",
            "branding.color.toggle1",
            "branding.color.divider3",
            "branding.color.graphic2",
            "branding.color.graphic5",
            "branding.color.textElasticCTA",
            "branding.color.textDisable",
            "branding.color.shadow",
            "branding.color.textCTA",
            "branding.color.graphic1",
            "branding.color.textPrimary",
            "branding.color.CTATouch",
            "branding.logo",
            "branding.color.textElastic",
            "branding.color.divider2",
            "branding.color.textPositive",
            "customerId",
            "branding.color.background",
            "branding.color.textOnCTA",
            "branding.color.graphic4",
            "branding.color.textTitle",
            "branding.color.graphic3",
            "branding.color.textNeutral",
            "branding.color.elastic",
            "branding.color.CTA",
            "branding.color.toggle2",
            "branding.textStyle.default.weight",
            "branding.textStyle.default.size",
            "branding.textStyle.default.color",
            "branding.textStyle.link.weight",
            "branding.textStyle.link.size",
            "branding.textStyle.link.color",
            "branding.textStyle.largeText.weight",
            "branding.textStyle.largeText.size",
            "branding.textStyle.largeText.color",
            "branding.textStyle.comments.weight",
            "branding.textStyle.comments.size",
            "branding.textStyle.comments.color",
            "branding.textStyle.defaultBold.weight",
            "branding.textStyle.defaultBold.size",
            "branding.textStyle.defaultBold.color",
            "branding.buttons.btn_main.textStyle",
            "branding.buttons.btn_main.textStyleOverride.color",
            "branding.buttons.btn_main.fillColor",
            "branding.buttons.btn_main.fillColorHover",
            "branding.buttons.btn_main.borderColor",
            "branding.buttons.btn_main.size.width",
            "branding.buttons.btn_main.size.height",
            "branding.buttons.btn_action.textStyle",
            "branding.buttons.btn_action.textStyleOverride.color",
            "branding.buttons.btn_action.fillColor",
            "branding.buttons.btn_action.fillColorHover",
            "branding.buttons.btn_action.borderColor",
            "branding.buttons.btn_action.size.width",
            "branding.buttons.btn_action.size.height",
            "branding.buttons.btn_secondary.textStyle",
            "branding.buttons.btn_secondary.textStyleOverride.color",
            "branding.buttons.btn_secondary.fillColor",
            "branding.buttons.btn_secondary.borderColor",
            "branding.buttons.btn_secondary.size.width",
            "branding.buttons.btn_secondary.fillColorHover",
            "branding.buttons.btn_secondary.size.height",
            "branding.textStyle.dialogText.weight",
            "branding.textStyle.dialogText.size",
            "branding.textStyle.dialogText.color",
            "branding.textStyle.pageTitle.weight",
            "branding.textStyle.pageTitle.size",
            "branding.textStyle.pageTitle.color"
    };
}
