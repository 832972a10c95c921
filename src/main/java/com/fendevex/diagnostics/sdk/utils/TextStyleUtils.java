/*
 * Converts font styles and colors between their string forms and Android int values, including
 * whole arrays and JSON arrays of strings.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import org.json.JSONArray;

public class TextStyleUtils {
	/**
	 * Matching ignores case; empty or unrecognized names return defaultStyle.
	 */
	public static int parseFontStyle(String style, int defaultStyle) {
		if (TextUtils.isEmpty(style)) {
			return defaultStyle;
		} else if (style.equalsIgnoreCase("NORMAL")) {
			return Typeface.NORMAL;
		} else if (style.equalsIgnoreCase("BOLD")) {
			return Typeface.BOLD;
		} else if (style.equalsIgnoreCase("BOLD_ITALIC")) {
			return Typeface.BOLD_ITALIC;
		} else if (style.equalsIgnoreCase("ITALIC")) {
			return Typeface.ITALIC;
		}
		return defaultStyle;
	}
	
	public static int parseColor(String colorString, int defaultColor) {
		int color = defaultColor;
		if (TextUtils.isEmpty(colorString)) {
			return color;
		} 
		try {
			// Color.parseColor throws IllegalArgumentException for unknown names or formats, which
			// leaves defaultColor.
			color = Color.parseColor(colorString);
		} catch (IllegalArgumentException ex) {
			// Eat it
		}
		return color;
	}
	
	public static String formatColor(int color, String defaultColor) {
		String colorString = defaultColor;
		try {
			// Masking drops the alpha byte, so 0x80FF0000 formats as #FF0000.
			colorString = String.format("#%06X", 0xFFFFFF & color);
		} catch (Exception e) {
		}
		return colorString;
	}
	
	/**
	 * Unlike parseColor, there is no default here, so one bad entry throws
	 * IllegalArgumentException out of the whole call.
	 */
	public static int[] parseColors(String[] colors) {
		int[] tmpColors = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			tmpColors[i] = Color.parseColor(colors[i]);
		}
		return tmpColors;
	}
	
	/**
	 * defaultColor is indexed per element, so it needs at least as many entries as colors. A null
	 * colors array returns defaultColor unchanged.
	 */
	public static String[] formatColors(int[] colors, String[] defaultColor) {
		if (colors == null) {
			return defaultColor;
		}
		String[] colorStrings = new String[colors.length];
		for (int i = 0; i < colors.length; i++) {
			colorStrings[i] = formatColor(colors[i], defaultColor[i]); 
		}
		return colorStrings;
	}
	
	public static String[] toStringArray(JSONArray array) {
	    String[] arr=new String[array.length()];
	    for(int i=0; i<arr.length; i++) {
	        arr[i]=array.optString(i);
	    }
	    return arr;
	}
	
	/**
	 * Reverse of parseFontStyle; unknown codes give defaultStyle.
	 */
	public static String getFontStyleName(int style, String defaultStyle) {
		String styleStr = defaultStyle;
		
		switch (style) {
		case Typeface.BOLD:
			styleStr = "BOLD";
			break;
		case Typeface.BOLD_ITALIC:
			styleStr = "BOLD_ITALIC";
			break;
		case Typeface.ITALIC:
			styleStr = "ITALIC";
			break;
		case Typeface.NORMAL:
			styleStr = "NORMAL";
			break;
		}
		
		return styleStr;
		
	}
}
