/*
 * Shared state for diagnostic events: type, timestamp, date text, tag, reason, details and two
 * growing text buffers for a summary and a log. setReason and setDetails do not store their
 * argument as given but first pass it through ProcessesHelper lookups.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.events;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;

import java.io.Serializable;

public class BaseEvent implements EventInfo, Serializable {
    private String type;
    private long timestamp;
    private String date;

    private String tag;
    private String reason;
    private String details;

    private StringBuilder summaryBuilder = new StringBuilder();
    private StringBuilder log = new StringBuilder();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        String appLabel = ProcessesHelper.getAppLabel(reason);
        // A null or empty label is stored as Unknown, so after this setter runs getReason never
        // returns an empty value.
        this.reason = TextUtils.isEmpty(appLabel) ? "Unknown" : appLabel;
    }

    @Override
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        // Stores the version name that ProcessesHelper returns for the argument, not the argument
        // itself.
        this.details = ProcessesHelper.getVersionName(details);
    }

    /**
     * Returns the live builder, so any change a caller makes to it becomes part of this event.
     */
    public StringBuilder getSummary() {
        return summaryBuilder;
    }

    public StringBuilder getLog() {
        return log;
    }

    /**
     * Trims before appending, so appendLog("  a ", true) followed by appendLog("b", false) leaves
     * "a b".
     */
    public void appendLog(String text, boolean addSeparator) {
        log.append(text.trim());
        if (addSeparator) {
            log.append(" ");
        }
    }

    public void appendSummary(String text, boolean addSeparator) {
        summaryBuilder.append(text.trim());
        if (addSeparator) {
            summaryBuilder.append(" ");
        }
    }
}
