/*
 * Holds the session id and peer id read from the "context" part of a response.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class SessionContext
{

    @Json(name = "sessionId")
    private String sessionId;
    @Json(name = "peerId")
    private String peerId;

    public String getPeerId()
    {
        return peerId;
    }

    public String getSessionId()
    {
        return sessionId;
    }
}
