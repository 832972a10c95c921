/*
 * Groups text items under one id. Screen uses this type for its animations list.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.List;

public class TextGroup
{
    @Json(name = "ID")
    private String id;
    @Json(name = "Texts")
    private List<TextItem> texts = null;
    
    public String getId()
    {
        return id;
    }
    
    public List<TextItem> getTexts()
    {
        return texts;
    }
}
