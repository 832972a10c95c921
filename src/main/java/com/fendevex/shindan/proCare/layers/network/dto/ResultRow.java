/*
 * Holds one table row: a key and a text value, an optional structured value with its status
 * indication, and an image address with its id.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

public class ResultRow {

    @Json(name = "Key")
    private String key;
    @Json(name = "Value")
    private String value;
    @Json(name = "ValueJson")
    private ValueIndication valueJson;
    @Json(name = "ImageURL")
    private String imageUrl;
    @Json(name = "ID")
    private String id;
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImageUrl() { return imageUrl; }

    public String getId() { return id; }
    
    /**
     * Null when the JSON has no "ValueJson" key. The plain value is a separate field and may be
     * present as well.
     */
    public ValueIndication getValueJson() {
        return valueJson;
    }


}
