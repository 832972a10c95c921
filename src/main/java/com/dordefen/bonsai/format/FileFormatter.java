/*
 * Renders a log entry as one plain-text line of date, padded level tag, host tag, message and
 * thread. When a cause is given, the cause and its stack trace follow on separate lines. The same
 * fields can also be emitted as a JSON object. A single Date instance is reused by setting its
 * time before each format. File headers fall back to the generated default header when no text is
 * passed.
 */
package com.dordefen.bonsai.format;

import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.utils.FileUtils;
import com.dordefen.bonsai.utils.StringUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats log messages for log files.
 */
public class FileFormatter extends Formatter {

    /**
     * Mutable and shared across calls, so each method sets its time before formatting it.
     */
    protected final Date mDate;

    public FileFormatter() {
        super();
        mDate = new Date();
    }

    @Override
    protected String format(final long timestamp,
                            final Severity level,
                            final String tag,
                            final String message,
                            final String threadTag,
                            final Throwable cause,
                            final Object... args) {
        mDate.setTime(timestamp);
        final StringBuilder buffer = getBuffer();
        buffer.append(StringUtils.format("%s [%5s] %s: %s [%s]",
                formatDate(mDate),
                level.getTag(),
                tag,
                message,
                threadTag));
        // The cause text and the stack trace each start on a new line after the main line; args
        // are not used.
        if (cause != null) {
            buffer.append(LINE_SEPARATOR);
            buffer.append(CAUSE);
            buffer.append(": ");
            buffer.append(cause);
            buffer.append(LINE_SEPARATOR);
            buffer.append(STACK);
            buffer.append(": ");
            buffer.append(formatStackTraceString(cause));
        }
        return buffer.toString();
    }

    public JSONObject formatJson(final long timestamp,
                                 final Severity level,
                                 final String tag,
                                 final String message,
                                 final String threadTag,
                                 final Throwable cause) throws JSONException {
        mDate.setTime(timestamp);
        // Starts from the base object (thread, tag, message), rewrites those keys, and adds the
        // formatted date and the level.
        final JSONObject json = super.formatJson(timestamp, level, tag, message, threadTag, cause);
        json.put(TIMESTAMP, formatDate(mDate));
        json.put(THREAD, threadTag);
        json.put(LEVEL, level);
        json.put(TAG, tag);
        json.put(MESSAGE, message);
        if (cause != null) {
            json.put(CAUSE, cause.toString());
            json.put(STACK, formatStackTraceString(cause));
        }
        return json;
    }

    public String formatHeader(final Object... args) {
        if (args != null && args.length > 0) {
            // The first argument's text is used as the header as given, and any remaining
            // arguments are ignored.
            return args[0].toString() + LINE_SEPARATOR;
        }

        return FileUtils.generateDefaultFileHeader() + LINE_SEPARATOR;
    }
}
