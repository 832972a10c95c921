package com.dordefen.hidoki;

import org.json.JSONObject;

/**
 * Hidoki class for performing a <b>HTTP POST JSON</b> network operation.
 * <p>
 * This class is able to construct the <code>byte[]</code> array resource from <b>JSONObject,</b> which useful for our network operation.
 * <p>
 * Our HTTP POST JSON request mime type format is <code>application/json</code>
 */
public abstract class HidokiPostJsonRequest extends HidokiBaseRequest<JSONObject> {

    public HidokiPostJsonRequest(String url) {
        super(url);
    }

    /**
     * Get the HTTP method type for this Hidoki request
     * @return POST RequestMethod
     */
    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    /**
     * Get the body bytes.
     * <p>
     * This is the implementation of <b>getBody</b> method using <b>JSONObject</b> as data type from <code>HidokiBaseRequest</code>
     */
    @Override
    public byte[] getBody() {
        // getData() must not be null. String.getBytes() uses the platform default charset, which
        // is UTF-8 on Android.
        return getData().toString().getBytes();
    }

    /**
     * Get the request content mime type format in a String.
     * @return FORMAT_JSON (application/json)
     */
    @Override
    public String getFormat() {
        return FORMAT_JSON;
    }

}
