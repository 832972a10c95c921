/*
 * Carries the fields of an authentication call as public fields that Moshi maps to JSON keys, with
 * a readable debug string.
 */
package com.fendevex.shindan.proCare.layers.network.request;

import com.squareup.moshi.Json;

public class AuthenticationRequest {

    /**
     * Starts as an empty string rather than null, so an unset code still serialises as a value.
     */
    @Json(name = "code")
    public String code = "";

    @Json(name = "deviceId")
    public String deviceId = "";

    @Override
    public String toString() {
        return "AuthenticationRequest{" +
                "code='" + code + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
