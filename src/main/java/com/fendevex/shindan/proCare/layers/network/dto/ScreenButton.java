/*
 * Describes a button by id, action, action value and text.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class ScreenButton
{
	@Json(name = "ID")
	private String id;
	@Json(name = "Action")
	private String action;
	@Json(name = "ActionValue")
	private String actionValue;
	@Json(name = "Text")
	private String text;
	
	public String getId() { return id; }
	
	public void setId(String id) { this.id = id; }
	
	public String getAction() { return action; }
	
	public void setAction(String action) { this.action = action; }
	
	public String getActionValue() { return actionValue; }
	
	public String getText() { return text; }

	/**
	 * The title reads the text field. Subtitle, description and icon all read actionValue, so
	 * those three always return the same string.
	 */
	public String getTitle() { return text; }

	public String getSubtitle() { return actionValue; }

	public String getDescription() { return actionValue; }

	public String getIcon() { return actionValue; }
	
	public void setText(String text) { this.text = text;}
	
}
