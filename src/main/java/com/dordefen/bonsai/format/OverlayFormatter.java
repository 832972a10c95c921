/*
 * Builds a single line from the uppercased level tag, a slash, the host tag, a colon, the message
 * and the thread in brackets. For example, tag Net, message up and thread main give "<LEVEL>/Net:
 * up [main]". Time and cause are not included, and the shared buffer is cleared first.
 */
package com.dordefen.bonsai.format;

import com.dordefen.bonsai.Severity;

/**
 * Formats log messages for the overlay.
 */
public class OverlayFormatter extends Formatter {

    @Override
    protected String format(final long timestamp,
                            final Severity level,
                            final String tag,
                            final String message,
                            final String threadTag,
                            final Throwable cause,
                            final Object... args) {

        final StringBuilder builder = getBuffer();

        builder.append(level.getTag().toUpperCase());
        builder.append("/");
        builder.append(tag);
        builder.append(": ");
        builder.append(message);
        builder.append(" [");
        builder.append(threadTag);
        builder.append("]");
        return builder.toString();
    }
}
