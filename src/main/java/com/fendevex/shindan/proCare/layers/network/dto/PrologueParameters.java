/*
 * Holds three strings filled through setters and sent as the dynamic prologue result of an
 * OperationResult.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class PrologueParameters
{
	@Json(name = "type")
	private String type;
	@Json(name = "selectedValue")
	private String selectedValue;
	@Json(name = "features")
	private String features;

	public void setType(String type) { this.type = type; }
	public void setSelectedValue(String selectedValue) { this.selectedValue = selectedValue; }
	public void setFeatures(String features) { this.features = features; }
}
