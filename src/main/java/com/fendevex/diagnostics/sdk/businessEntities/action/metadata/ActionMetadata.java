package com.fendevex.diagnostics.sdk.businessEntities.action.metadata;

/**
 * Plain holder: setters take null and any long value without checks, and nothing requires endTime
 * to be at or after startTime.
 */
public class ActionMetadata {

    private String name;
    private String label;
    private long startTime;
    private long endTime;
    private String summary;
    private String description;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
