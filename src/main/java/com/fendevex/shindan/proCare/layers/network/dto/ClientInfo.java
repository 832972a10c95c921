/*
 * Collects client details through setters and renders them as a JSON object through toString,
 * using the key name given on each field. It implements Serializable, so it can also be passed
 * where Java serialization is used.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

public class ClientInfo implements Serializable
{
    @Json(name = "culture")
    private String culture;
    @Json(name = "devicePlatform")
    private String devicePlatform;
    @Json(name = "module")
    private String module;
    @Json(name = "mobileClientVersion")
    private String mobileClientVersion;
	@Json(name = "customerId")
	private String customerId;
	@Json(name = "modelName")
	private String modelName;
	@Json(name = "source")
	private String source;
    
    public void setCulture(String culture) {this.culture = culture;}
    public void setDevicePlatform(String devicePlatform){this.devicePlatform = devicePlatform;}
    public void setModule(String module){this.module = module;}
    public void setMobileClientVersion(String mobileClientVersion){this.mobileClientVersion = mobileClientVersion;}
	public void setCustomerId(String customerId){this.customerId = customerId;}
	public void setModelName(String modelName){this.modelName = modelName;}
	
	@Override
	public String toString()
	{
		// Builds a new Moshi instance on each call. Unset fields stay null, and Moshi leaves null
		// fields out by default, so an object with only culture set yields a JSON object with just
		// that one key.
		Moshi moshi = new Moshi.Builder().build();
		JsonAdapter<ClientInfo> jsonAdapter = moshi.adapter(ClientInfo.class);

		return jsonAdapter.toJson(this);
	}
	
	public void setSource(String source)
	{
		this.source = source;
	}
}
