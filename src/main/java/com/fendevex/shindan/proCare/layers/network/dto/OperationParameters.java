/*
 * Collects result values keyed by integer id for the outgoing "Parameters" object.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class OperationParameters
{
	@Json(name = "Parameters")
	private Map<Integer, OperationResultValue> parameters = null;
	
	public OperationParameters()
	{
		parameters = new HashMap<>();
	}
	
	/**
	 * Putting the same id twice replaces the earlier value.
	 */
	public void putParameter(Integer id, OperationResultValue parameter)
	{
		parameters.put(id, parameter);
	}
	
}
