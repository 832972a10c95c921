/*
 * Builds the reply that carries operation outcomes back, with one result added per call to
 * addResult.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class OperationResponse
{
	@Json(name = "Results")
	private List<OperationResult> results = null;
	@Json(name = "Status")
	private ErrorStatus status;
	
	/**
	 * Begins with an empty result list and a status of code 0, so a reply with no results still
	 * has both keys.
	 */
	public OperationResponse()
	{
		results = new ArrayList<>();
		status = new ErrorStatus(0);
	}
	
	public void addResult(OperationResult result)
	{
		results.add(result);
	}
}
