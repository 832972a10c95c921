/*
 * Button style that adds nothing to Style; every argument goes straight to the Style constructor.
 */
package com.fendevex.diagnostics.sdk.activities.style;

public class ButtonStyle extends Style
{
	public ButtonStyle(ConfigKeys key,
	              String backgroundColor,
	              String textColor,
	              int fontSize,
	              int fontStyle)
			throws IllegalArgumentException
	{
		super(key,backgroundColor,textColor,fontSize,fontStyle);
	}
}
