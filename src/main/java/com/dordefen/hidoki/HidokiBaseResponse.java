package com.dordefen.hidoki;

/**
 * The result of a Hidoki HTTP request: status code, time until the response arrived, body text
 * (only for accepted statuses) and error stream text.
 */
public class HidokiBaseResponse {
    /**
     * HTTP status code, -1 while no status has been read.
     */
    public int statusCode = -1;
    /**
     * Milliseconds from the start of the request to the response.
     */
    public long networkTimeMs;
    /**
     * Response body, null when the status was not accepted.
     */
    public String data;
    /**
     * Text of the error stream, null when there was none.
     */
    public String responseErr;

    public HidokiBaseResponse() {
    }

    public HidokiBaseResponse(int statusCode, long networkTimeMs) {
        this.statusCode = statusCode;
        this.networkTimeMs = networkTimeMs;
    }
}
