/*
 * Describes one screen as read from JSON: an id, a title, and lists of tables, texts, image
 * addresses, buttons and animations. Each animation is a group of texts.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.List;

public class Screen
{
    @Json(name = "ScreenID")
    private String screenId;
    @Json(name = "Title")
    private Title title;
    /**
     * Each list is null, not empty, when its key is missing, so callers must check before
     * iterating.
     */
    @Json(name = "Tables")
    private List<Table> tables = null;
    @Json(name = "Texts")
    private List<TextItem> texts = null;
    @Json(name = "ImageURLs")
    private List<ImageUrlEntry> imageUrls = null;
    @Json(name = "Buttons")
    private List<ScreenButton> buttons = null;
    @Json(name = "Animations")
    private List<TextGroup> animations = null;
    
    
	public List<TextItem> getTexts() { return texts;}
	
	public void setTexts(List<TextItem> texts) { this.texts = texts; }
	
	public List<ImageUrlEntry> getImageUrls() { return imageUrls; }
    
    public List<ScreenButton> getButtons() { return buttons; }
    
    public void setButtons(List<ScreenButton> buttons) { this.buttons = buttons; }
    
    public String getScreenId() { return screenId; }

    public void setScreenId(String screenId) { this.screenId = screenId; }

    public Title getTitle() { return title; }

    public void setTitle(Title title) { this.title = title; }

    public List<Table> getTables() { return tables; }

    public void setTables(List<Table> tables) { this.tables = tables; }
	
	public List<TextGroup> getAnimations()
	{
		return animations;
	}
}
