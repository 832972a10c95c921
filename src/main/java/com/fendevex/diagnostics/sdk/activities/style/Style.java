/*
 * Holds the parsed colors and font settings for one keyed UI element. They are built from color
 * strings, overlaid from JSON by load and written back by toJson, and subclasses add their own
 * fields.
 */
package com.fendevex.diagnostics.sdk.activities.style;

import android.graphics.Color;

import com.fendevex.diagnostics.sdk.utils.TextStyleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Colors and font settings for one UI element named by key. load overlays onto the current
 * values and passes each one in as the fallback.
 */
public class Style
{
	private final String backgroundColorKey = "backgroundColor";
	private final String textColorKey = "textColor";
	private final String fontSizeKey = "fontSize";
	private final String fontStyleKey = "fontStyle";

	public int backgroundColor;
	public int textColor;
	public int textSize;
	public int typefaceStyle;

	public ConfigKeys key;

	public Style(ConfigKeys key,
	             String backgroundColor,
	             String textColor,
	             int fontSize,
	             int fontStyle)
			throws IllegalArgumentException
	{
		this.key = key;
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, which is
		// why the constructor declares that exception.
		this.backgroundColor = Color.parseColor(backgroundColor);
		this.textColor = Color.parseColor(textColor);
		this.textSize = fontSize;
		this.typefaceStyle = fontStyle;

		// setSelf can be overridden and is called from this constructor, so a subclass override
		// runs before that subclass's own constructor body.
		setSelf();
	}

	private Style self;

	public void setSelf()
	{
		this.self = this;
	}

	public void load(JSONObject json) throws Exception
	{
		if (json == null)
		{
			return;
		}

		backgroundColor = TextStyleUtils.parseColor(json.optString(backgroundColorKey), backgroundColor);
		textColor = TextStyleUtils.parseColor(json.optString(textColorKey), textColor);
		// optInt keeps the current size when the key is missing or its value is not a number.
		textSize = json.optInt(fontSizeKey, textSize);
		typefaceStyle = TextStyleUtils.parseFontStyle(json.optString(fontStyleKey), typefaceStyle);

		setSelf();
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		// toJson writes under the same four keys that load reads.
		json.put(backgroundColorKey, TextStyleUtils.formatColor(backgroundColor, ""));
		json.put(textColorKey, TextStyleUtils.formatColor(textColor, ""));
		json.put(fontSizeKey, textSize);
		json.put(fontStyleKey, TextStyleUtils.getFontStyleName(typefaceStyle, ""));
		return json;
	}
}
