/*
 * Carries a value with its label, a numeric indication and the reason for that indication.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class ValueIndication {

	@Json(name = "Indication")
	private Integer indication;
	@Json(name = "Value")
	private String value;
	@Json(name = "Label")
	private String label;
	@Json(name = "IndicationReason")
	private String indicationReason;

	public ValueIndication()
	{
	}

	/**
	 * Translates the raw indication through StatusLevel.fromCode, so 3 gives Error and an unknown
	 * code gives null.
	 */
	public StatusLevel getStatusLevel() { return StatusLevel.fromCode(indication); }
	
	public String getLabel() { return label;  }

	public String getValue() { return value; }

	public String getIndicationReason() { return indicationReason; }


}
