/*
 * Produces only the message followed by the thread in brackets, so message hi on thread main gives
 * "hi [main]"; time, level, tag and cause are dropped.
 */
package com.dordefen.bonsai.format;

import com.dordefen.bonsai.Severity;

/**
 * Formats log messages for LogCat.
 */
public class LogcatFormatter extends Formatter {

    @Override
    protected String format(final long timestamp,
                            final Severity level,
                            final String tag,
                            final String message,
                            final String threadTag,
                            final Throwable cause,
                            final Object... args) {
        return getBuffer().append(message).append(" [").append(threadTag).append("]").toString();
    }
}
