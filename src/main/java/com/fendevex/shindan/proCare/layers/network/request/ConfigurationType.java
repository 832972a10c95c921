/*
 * Pairs a configuration type with the response type wanted for it; these entries make up the list
 * a configuration request sends.
 */
package com.fendevex.shindan.proCare.layers.network.request;

import com.squareup.moshi.Json;

public class ConfigurationType {

    public ConfigurationType(String configurationType, String responseType) {
        this.configurationType = configurationType;
        this.responseType = responseType;
    }

    @Json(name = "configurationType")
    public String configurationType;

    @Json(name = "responseType")
    public String responseType;
}
