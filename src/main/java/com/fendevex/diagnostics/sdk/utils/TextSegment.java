package com.fendevex.diagnostics.sdk.utils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A window [start, end) into text. The no-argument constructor marks "not found" with start and
 * end of -1.
 */
public class TextSegment implements Serializable {
	private int start;
	private int end;
	private String text;

	public TextSegment(String text) {
		this.text = text.trim();
		this.start = 0;
		this.end = this.text.length();
	}

	public TextSegment(final String text, final int start, final int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}

	public TextSegment() {
		this.text = "";
		this.start = -1;
		this.end = -1;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(this.text);
	}

	/**
	 * Finds each substring in order, each after the previous match, and returns the text from
	 * there up to endString or the segment end. Offset 0 means the segment start. Example: text
	 * "a=1;b=2", subStrings {"b="}, endString ";" gives "2".
	 */
	public TextSegment findSegment(String[] subStrings, final String endString,
			int offset) {
		TextSegment result = new TextSegment();
		if (offset >= this.end) {
			offset = -1;
		}
		if (offset == 0) {
			offset = this.start;
		}
		for (int i = 0; (offset != -1) && (i < subStrings.length); i++) {
			offset = this.text.indexOf(subStrings[i], offset);
			if (offset != -1) {
				offset += subStrings[i].length();
				// A match that reaches this segment's end counts as not found and returns the
				// empty segment.
				if (offset >= this.end) {
					offset = -1;
				}
			}
		}
		if (offset != -1) {
			int endFields = this.end;
			if (endString != null) {
				endFields = text.indexOf(endString, offset);
				if (endFields == -1 || endFields > this.end) {
					endFields = this.end;
				}
			}
			result = new TextSegment(this.text, offset, endFields);
		}
		return result;
	}

	@Override
	public String toString() {
		// The "not found" segment prints as empty instead of throwing from substring.
		if (this.start == -1)
			return "";
		return this.text.substring(this.start, this.end).trim();
	}
}
