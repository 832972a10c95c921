/*
 * Text style with no fields of its own; HeaderStyle builds on it.
 */
package com.fendevex.diagnostics.sdk.activities.style;

public class TextStyle extends Style
{
	public TextStyle(ConfigKeys key,
	              String backgroundColor,
	              String textColor,
	              int fontSize,
	              int fontStyle)
			throws IllegalArgumentException
	{
		super(key,backgroundColor,textColor,fontSize,fontStyle);
	}
}
