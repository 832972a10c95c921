/*
 * Holds the settings shared by every logger configuration: host tag, minimum severity, date
 * pattern, stack trace depth, encryption flag and formatter. Setters return the object cast to T,
 * so calls chain on the concrete subclass. The constructor fills in defaults and then calls
 * init(), which lets each subclass override them. The date format and the formatter are built
 * lazily on the first get.
 */
package com.dordefen.bonsai.configurations;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.format.Formatter;
import com.dordefen.bonsai.loggers.LoggerConstants;

import java.text.SimpleDateFormat;

@SuppressWarnings("unchecked")
public abstract class AbstractConfiguration<T> {

    protected String hostTag;
    protected Severity severityLevel;
    protected String dateFormatStr;
    protected int stacktraceDepth;
    protected boolean encrypt;
    private Formatter formatter;
    protected SimpleDateFormat simpleDateFormat;

    public AbstractConfiguration() {
        hostTag = "Bonsai";
        severityLevel = LoggerConstants.GENERAL_SEVERITY_LEVEL;
        stacktraceDepth = 5;
        encrypt = false;
        // init() runs inside this constructor, before subclass field initializers run, so a
        // subclass field that has an initializer will overwrite whatever init() assigned to it.
        init();
    }

    abstract public void init();

    public String getHostTag() {
        if (hostTag == null) {
            hostTag = "Bonsai";
        }
        return hostTag;
    }

    public T setHostTag(String hostTag) {
        this.hostTag = hostTag;
        return (T) this;
    }

    public Severity getSeverityLevel() {
        return severityLevel;
    }

    public T setSeverityLevel(Severity severityLevel) {
        this.severityLevel = severityLevel;
        return (T) this;
    }

    public String getDateFormat() {
        if (TextUtils.isEmpty(dateFormatStr)) {
            dateFormatStr = "dd/MM/yyyy HH:mm:ss.SSS";
        }
        return dateFormatStr;
    }

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat getSimpleDateFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = createDateFormat(getDateFormat());
        }
        return simpleDateFormat;
    }

    @SuppressLint("SimpleDateFormat")
    public T setDateFormat(String dateFormatStr) {
        // Null or empty patterns are ignored, which leaves the current pattern and the cached
        // format object in place.
        if (!TextUtils.isEmpty(dateFormatStr)) {
            this.dateFormatStr = dateFormatStr;
            // A formatter already built by getFormatter keeps the previous format object, so set
            // the date pattern before the formatter is first requested.
            this.simpleDateFormat = createDateFormat(dateFormatStr);
        }
        return (T) this;
    }

    public int getStacktraceDepth() {
        return stacktraceDepth;
    }

    public T setStacktraceDepth(int depth) {
        stacktraceDepth = depth;
        return (T) this;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public T setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return (T) this;
    }

    public Formatter getFormatter() {
        if (formatter == null) {
            formatter = createFormatter();
        }
        return formatter;
    }

    public T setFormatter(Formatter formatter) {
        this.formatter = formatter;
        return (T) this;
    }

    abstract Formatter createFormatter();

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat createDateFormat(String dateFormat) {
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(dateFormat);
        } catch (Exception e) {
            // An invalid pattern makes SimpleDateFormat throw, so the default pattern is used
            // instead, while dateFormatStr keeps the rejected text.
            sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        }
        return sdf;
    }
}
