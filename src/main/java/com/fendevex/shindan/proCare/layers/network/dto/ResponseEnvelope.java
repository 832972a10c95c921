/*
 * Wraps a server reply: the session context, the error status and the action list, each read from
 * its lowercase key.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class ResponseEnvelope
{

    @Json(name = "context")
    private SessionContext context;
    @Json(name = "status")
    private ErrorStatus status;
    @Json(name = "data")
    private ActionList data;

    public SessionContext getContext()
    {
        return context;
    }

    public ErrorStatus getStatus()
    {
        return status;
    }

    /**
     * Null when the reply has no "data" key.
     */
    public ActionList getData()
    {
        return data;
    }
}
