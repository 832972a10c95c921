/*
 * Header style that adds a text and an alignment to the base colors and font settings. load reads
 * both from JSON on top of the base values and caps the font size, and toJson writes both back
 * under the same keys that load reads.
 */
package com.fendevex.diagnostics.sdk.activities.style;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderStyle extends TextStyle
{
	public String text;
	public String alignment;

	public HeaderStyle(ConfigKeys key,
	              String text,
	              String textAlignment,
	              String backgroundColor,
	              String textColor,
	              int fontSize,
	              int fontStyle)
			throws IllegalArgumentException
	{
		super(key,backgroundColor,textColor,fontSize,fontStyle);
		this.text = text;
		this.alignment = textAlignment;
	}

	@Override
	public void load(JSONObject json) throws Exception
	{
		if (json == null)
		{
			return;
		}

		super.load(json);

		String textFromJson = json.optString(textKey);
		// optString returns an empty string for a missing key, so an absent or empty value keeps
		// the current text.
		if (textFromJson.length() > 0)
		{
			text = textFromJson;
		}

		String textAlignmentString = json.optString(textAlignmentKey);
		if (textAlignmentString.length() > 0)
		{
			alignment = textAlignmentString;
		}

		// header font size is capped at 25
		if (textSize > 25)
		{
			// The cap applies only in load, so a size above 25 given to the constructor stays
			// until load runs; a JSON fontSize of 30 ends as 25.
			textSize = 25;
		}
	}

	private HeaderStyle self;
	@Override
	public void setSelf()
	{
		super.setSelf();
		this.self = this;
	}

	private final String textKey = "text";
	private final String textAlignmentKey = "textAlignment";

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject json = super.toJson();
		json.put(textKey,this.text);
		json.put(textAlignmentKey,this.alignment);

		return json;
	}
}
