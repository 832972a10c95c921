/*
 * Records the outcome of one operation for the reply, matched to its request by correlation id.
 * Its defaults are status 0, no logical failure and completion state "0", and the setters override
 * each of them.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class OperationResult
{
	@Json(name = "Status")
	private Long status = 0L;
	@Json(name = "LogicalFailure")
	private Boolean logicalFailure = false;
	@Json(name = "CompletionState")
	private String completionState = "0";
	@Json(name = "CorrelationId")
	private String correlationId;
	@Json(name = "OperationResult")
	private OperationParameters operationResult;
	@Json(name = "DynamicPrologueResult")
	private PrologueParameters dynamicPrologueResult;

	/**
	 * Starts with an empty parameter map so values can be added at once. The prologue result stays
	 * null until it is set.
	 */
	public OperationResult(String correlationId)
	{
		this.correlationId = correlationId;
		operationResult = new OperationParameters();
	}

	/**
	 * Replaces the map built by the constructor and drops anything already put into it.
	 */
	public void setOperationResult(OperationParameters operationResult) { this.operationResult = operationResult; }

	public void setStatus(Long status) { this.status = status; }

	public void setLogicalFailure(Boolean logicalFailure) { this.logicalFailure = logicalFailure; }

	public void setCompletionState(String completionState) { this.completionState = completionState; }

	public void setDynamicPrologueResult(PrologueParameters dynamicPrologueResult) { this.dynamicPrologueResult = dynamicPrologueResult; }
}
