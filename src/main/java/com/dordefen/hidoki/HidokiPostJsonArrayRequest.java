package com.dordefen.hidoki;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hidoki class for performing a <b>HTTP POST JSONArray</b> network operation.
 * <p>
 * This class is able to construct the <code>byte[]</code> array resource from <b>JSONArray</b> which useful for our network operation.
 * <p>
 * Our HTTP POST JSONArray request mime type is <code>text/plain</code>
 */
public abstract class HidokiPostJsonArrayRequest extends HidokiBaseRequest<JSONArray> {

    public HidokiPostJsonArrayRequest(String url) {
        super(url);
    }

    /**
     * Get the HTTP method type for this Hidoki request.
     * @return POST RequestMethod
     */
    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    /**
     * Get the body bytes.
     * <p>
     * This is the implementation of <b>getBody</b> method using <b>JSONArray</b> as data type from <code>HidokiBaseRequest</code>
     */
    @Override
    public byte[] getBody() {
        // getData() must not return null here, or getBody throws NullPointerException.
        JSONArray jsonArray = getData();

        // This is only a capacity hint taken from the whole array's JSON length. The builder grows
        // if it needs to.
        StringBuilder stringBuilder = new StringBuilder(
                jsonArray.toString().getBytes().length);

        // constructing a http body by custom encoding a string out of json array entries and delimit it by new line '\n'
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Each entry is written as its own toString plus a newline, so the body is not a
                // JSON array. For example, [{"a":1},"x"] becomes {"a":1}\nx\n, with the string
                // unquoted.
                stringBuilder.append(jsonArray.get(i).toString() + "\n");
            } catch (JSONException e) {
                // An entry that cannot be read is left out of the body.
                e.printStackTrace();
            }
        }

        // return all the JSONArray entries
        return stringBuilder.toString().getBytes();
    }

    /**
     * Get the request content mime type format in a String.
     * @return FORMAT_TEXT
     */
    @Override
    public String getFormat() {
        // text/plain matches the newline-delimited body.
        return FORMAT_TEXT;
    }

}
