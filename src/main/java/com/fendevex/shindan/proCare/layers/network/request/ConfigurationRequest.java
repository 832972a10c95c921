/*
 * Builds the body of a configuration request, naming an entity, its source and the configuration
 * types wanted. Callers set the three strings, then append one entry per configuration type; Moshi
 * writes the list under the key configurationTypeDTOS.
 */
package com.fendevex.shindan.proCare.layers.network.request;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationRequest {

    @Json(name = "entityType")
    public String entityType = "";

    @Json(name = "entityId")
    public String entityId = "";

    @Json(name = "source")
    public String source = "";

    @Json(name = "configurationTypeDTOS")
    public List<ConfigurationType> configurationTypes = new ArrayList<>();


    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Appends in call order and keeps duplicates, so calling twice with the same pair sends two
     * identical entries.
     */
    public void addConfigurationType(String configurationType, String responseType) {
        configurationTypes.add(new ConfigurationType(configurationType, responseType));
    }
}
