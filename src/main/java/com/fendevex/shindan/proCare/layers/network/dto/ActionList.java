/*
 * Holds the list of requested operations that arrives under the "Actions" key of a response body.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.List;

public class ActionList
{
	@Json(name = "Actions")
	private List<OperationRequest> actions = null;
	
	public List<OperationRequest> getActions() { return actions; }
	
}
