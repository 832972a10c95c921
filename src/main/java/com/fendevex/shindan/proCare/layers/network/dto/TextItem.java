/*
 * Pairs an id with a display string, read and written through getters and setters.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class TextItem
{
	@Json(name = "ID")
	private String id;
	@Json(name = "Text")
	private String text;
	
	public String getId() { return id; }
	
	public void setId(String id) { this.id = id; }
	
	public String getText() { return text; }
	
	public void setText(String text) { this.text = text; }
}
