/*
 * Configuration for console output: init() replaces the default severity with the Logcat one, and
 * the formatter is a LogcatFormatter, which takes no date format.
 */
package com.dordefen.bonsai.configurations;

import com.dordefen.bonsai.format.Formatter;
import com.dordefen.bonsai.format.LogcatFormatter;
import com.dordefen.bonsai.loggers.LoggerConstants;

public class LogcatConfiguration extends AbstractConfiguration<LogcatConfiguration> {

    private final String className = "LogcatConfiguration";

    public LogcatConfiguration() {
        super();
    }

    @Override
    public void init() {
        severityLevel = LoggerConstants.LOGCAT_SEVERITY_LEVEL;
    }

    Formatter createFormatter() {
        return new LogcatFormatter();
    }
}
