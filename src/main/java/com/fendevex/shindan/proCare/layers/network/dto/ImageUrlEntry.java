/*
 * Pairs an identifier with an image address, read from the "ID" and "ImageURL" keys.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class ImageUrlEntry
{
	@Json(name = "ID")
	private String id;
	@Json(name = "ImageURL")
	private String imageUrl;
	
	public String getId() { return id; }
	
	public String getImageUrl() { return imageUrl; }
	
}
