/*
 * Holds a list of operation results under the "Results" key; the list starts empty.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ResultsWrapper
{
	@Json(name = "Results")
	private List<OperationResult> results = new ArrayList<>();
	
}
