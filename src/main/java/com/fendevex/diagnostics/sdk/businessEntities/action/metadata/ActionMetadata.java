/*
 * Mutable holder for one call-log entry's name, number, number type, call type, date and duration,
 * with each setter storing its argument and each getter returning that field as stored.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.metadata;

/**
 * One call-log entry. Plain holder: setters take null and any long value without checks.
 */
public class ActionMetadata {

    private String name;
    private String numberType;
    /**
     * date and duration are primitive longs and read as 0 until set, while the String fields read
     * as null until set.
     */
    private long date;
    private long duration;
    private String number;
    private String callType;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
