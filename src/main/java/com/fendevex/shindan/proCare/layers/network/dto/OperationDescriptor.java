/*
 * Describes one operation to run, as read from JSON: a display name, a numeric code, a manual
 * flag, string parameters and a timeout.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.Map;

public class OperationDescriptor
{
	@Json(name = "FriendlyName")
	private String friendlyName;
	@Json(name = "OperationCode")
	private Long operationCode;
	@Json(name = "IsManual")
	private Boolean isManual;
	@Json(name = "Parameters")
	private Map<String, String> parameters = null;
	@Json(name = "Timeout")
	private Long timeout;
	/**
	 * Both values are kept as untyped objects, so any JSON shape is accepted; no getter exposes
	 * them.
	 */
	@Json(name = "ValuesToDecrypt")
	private Object valuesToDecrypt = null;
	@Json(name = "ValuesToEncrypt")
	private Object valuesToEncrypt = null;
	
	public String getFriendlyName() { return friendlyName; }
	
	public Long getOperationCode() { return operationCode; }
	
	public Boolean getIsManual() { return isManual; }

	public Map<String, String> getParameters() { return parameters; }

	public Long getTimeout() { return timeout; }

}
