/*
 * An application-not-responding event built from a package name and three text lines. The first
 * line is kept as the process name, and the other two, joined by a space, form the date, which is
 * then parsed into the timestamp. The trace and the sent and dismissed flags are set afterwards
 * through setters.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.events;

import com.dordefen.bonsai.Bonsai;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ANREvent extends BaseEvent implements Serializable {
    /**
     * Field initializers run before the constructor body, so parseTimestamp can already use this
     * format during construction.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final long timestamp2 = -1L;
    private String packageName;
    private String processName;
    private String anrTrace;
    private boolean sent;
    private boolean dismissed;

    public ANREvent(String packageName, String anrLine1, String anrLine2, String anrLine3) {
        super();
        setType("ANR");

        this.packageName = packageName;
        this.processName = anrLine1;
        setDate(anrLine2 + " " + anrLine3);
        setTimestamp(parseTimestamp(getDate()));
        dismissed = false;
    }

    public String getAnrTrace() {
        return anrTrace;
    }

    public void setAnrTrace(String anrData) {
        this.anrTrace = anrData;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean getSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean getDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Returns -1 when the text does not parse as yyyy-MM-dd HH:mm:ss; the error is logged, not
     * thrown.
     */
    private long parseTimestamp(String time) {
        long tmstmp = -1;
        try {
            Date date = dateFormat.parse(time);
            tmstmp = date.getTime();
        } catch (ParseException e) {
            Bonsai.e("ANREvent", "error", e);
        }
        return tmstmp;
    }
}
