package com.dordefen.bonsai.loggers;

import android.util.Log;

import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.configurations.LogcatConfiguration;

/**
 * Writes log lines to logcat under the caller's tag; logcat adds level and time itself.
 */
public class LogcatLogger extends AbstractLogger<LogcatConfiguration> {

    public LogcatLogger(LogcatConfiguration configuration) {
        super(configuration);
    }

    @Override
    protected void write(Severity level, String tag, String formatted) {
        // Severity's order matches Log.VERBOSE (2) .. Log.ASSERT (7).
        Log.println(Log.VERBOSE + level.ordinal(), tag, formatted);
    }
}
