/*
 * A crash event holding a message, an optional process name and a stack trace. The constructor
 * fixes the type to Crash and sets the timestamp, date and message.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.events;

import android.text.TextUtils;

import java.io.Serializable;

public class CrashEvent extends BaseEvent implements Serializable {
    private String processName;
    private String message;
    private String stackTrace;

    public CrashEvent(long timestamp, String date, String message) {
        setType("Crash");
        setTimestamp(timestamp);
        setDate(date);
        setMessage(message);
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        // Null or empty names become Unknown; until this setter runs, processName is null.
        this.processName = TextUtils.isEmpty(processName) ? "Unknown" : processName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
