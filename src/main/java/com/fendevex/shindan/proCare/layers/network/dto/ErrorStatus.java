/*
 * Carries a numeric error code and a message for the "status" part of a response.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class ErrorStatus
{

    @Json(name = "errorCode")
    private Integer errorCode = 0;
    @Json(name = "error")
    private String error;

    /**
     * Sets only the code; the message stays null here.
     */
    public ErrorStatus(Integer errorCode)
    {
        this.errorCode = errorCode;
    }

    public Integer getErrorCode()
    {
        return errorCode;
    }

    public String getError()
    {
        return error;
    }

}
