/*
 * Holds a title text and its id; the id can be set but has no getter.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class Title {

    @Json(name = "Text")
    private String text;
	@Json(name = "ID")
	private String id;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

	public void setId(String id)
	{
		this.id = id;
	}
}
