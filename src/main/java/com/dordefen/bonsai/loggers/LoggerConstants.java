package com.dordefen.bonsai.loggers;

import com.dordefen.bonsai.Severity;

/**
 * Default severity levels of the configurations.
 */
public final class LoggerConstants {
    public static final Severity GENERAL_SEVERITY_LEVEL = Severity.VERBOSE;
    public static final Severity FILE_SEVERITY_LEVEL = Severity.DEBUG;
    public static final Severity LOGCAT_SEVERITY_LEVEL = Severity.VERBOSE;
    public static final Severity OVERLAY_SEVERITY_LEVEL = Severity.DEBUG;

    private LoggerConstants() {
    }
}
