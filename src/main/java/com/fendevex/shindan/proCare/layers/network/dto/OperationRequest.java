/*
 * Ties one requested operation to its correlation id, plus an optional screen to show before it,
 * as read from one entry of the "Actions" list.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class OperationRequest
{
    @Json(name = "CorrelationId")
    private String correlationId;
    @Json(name = "Operation")
    private OperationDescriptor operation;
    /**
     * Starts as an empty list, so it stays non-null when the key is absent from the JSON.
     */
    @Json(name = "OperationResultInvokers")
    private List<Object> operationResultInvokers = new ArrayList<>();
    @Json(name = "DynamicPrologue")
    private Screen dynamicPrologue;

    /**
     *
     * @return
     * The correlationId
     */
    public String getCorrelationId() {
        return correlationId;
    }

    /**
     *
     * @return
     * The operation
     */
    public OperationDescriptor getOperation() {
        return operation;
    }

	/**
	 * Null when the request carries no "DynamicPrologue" screen.
	 */
	public Screen getDynamicPrologue() { return dynamicPrologue; }
}
