/*
 * Pairs a result status with its string value for one entry of the reply parameters.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class OperationResultValue
{
	@Json(name = "ResultStatus")
	private Integer resultStatus;
	@Json(name = "Value")
	private String value;
	
	public OperationResultValue(Integer status, String value)
	{
		this.resultStatus = status;
		this.value = value;
	}
}
