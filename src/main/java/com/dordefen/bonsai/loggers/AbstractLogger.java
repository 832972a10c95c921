package com.dordefen.bonsai.loggers;

import com.dordefen.bonsai.Bonsai;
import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.configurations.AbstractConfiguration;
import com.dordefen.bonsai.utils.StringUtils;

/**
 * A destination for log messages. Messages below the configuration's severity level are dropped;
 * the others are formatted by the configuration's formatter and handed to write().
 */
public abstract class AbstractLogger<C extends AbstractConfiguration<?>> {

    protected final C configuration;
    private final int uniqueID;

    public AbstractLogger(C configuration) {
        this.configuration = configuration;
        synchronized (Bonsai.class) {
            uniqueID = ++Bonsai.mLogUniqueId;
        }
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public C getConfiguration() {
        return configuration;
    }

    public synchronized void log(long timestamp, Severity level, String tag, String msg, String threadInfo,
                                 Throwable cause, Object... args) {
        if (level.compareTo(configuration.getSeverityLevel()) < 0) {
            return;
        }
        // The formatters leave the message as it is, so its arguments are applied here.
        String message = args == null ? msg : StringUtils.format(msg, args);
        write(level, tag, configuration.getFormatter().format(timestamp, level, tag, message, threadInfo, cause));
    }

    protected abstract void write(Severity level, String tag, String formatted);
}
