package com.dordefen.bonsai.format;

import android.util.Log;

import com.dordefen.bonsai.Severity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Format the log message according to the logger.
 */
public abstract class Formatter {

    /**
     * Platform line separator. HtmlFileFormatter also uses it as a regex in replaceAll.
     */
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * One instance is shared by every formatter that keeps the default. SimpleDateFormat holds
     * mutable state, so formatting from several threads needs outside synchronization.
     */
    protected static final DateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
    /**
     * JSON keys used by formatJson; subclasses write under the same names.
     */
    public final String TIMESTAMP = "date";
    public final String LEVEL = "level";
    public final String TAG = "tag";
    public final String MESSAGE = "massage";
    public final String THREAD = "thread";
    public final String CAUSE = "cause";
    public final String STACK = "stack";
    /**
     * Buffer reused to compose logs. Reused to reduce memory allocations.
     */
    private final StringBuilder buffer;
    private DateFormat dateFormat;

    /**
     * 256 is only the starting capacity; the builder grows as needed and keeps its size between
     * calls.
     */
    public Formatter() {
        dateFormat = DEFAULT_DATE_FORMAT;
        buffer = new StringBuilder(256);
    }

    /**
     * Returns the buffer to write logs. Reset it before.
     */
    protected StringBuilder getBuffer() {
        // The builder is cleared in place rather than reallocated, so one formatter must not build
        // two lines at once, including from different threads.
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        return buffer;
    }

    /**
     * Formats a line of text. Convenience method.
     *
     * @param timestamp the time in milliseconds since 1970
     * @param level     severity tag
     * @param tag       host
     * @param message   the body
     * @return the formatted string.
     */
    public String format(final long timestamp,
                         final Severity level,
                         final String tag,
                         final String message,
                         final String threadTag) {
        // Passes no cause and no arguments to the seven-argument abstract method.
        return format(timestamp, level, tag, message, threadTag, null, (Object[]) null);
    }

    /**
     * Formats a line of text. Convenience method.
     *
     * @param timestamp the time in milliseconds since 1970
     * @param level     severity tag
     * @param tag       host
     * @param message   the body
     * @param cause     an exception
     * @return the formatted string.
     */
    public String format(final long timestamp,
                         final Severity level,
                         final String tag,
                         final String message,
                         final String threadTag,
                         final Throwable cause) {
        return format(timestamp, level, tag, message, threadTag, cause, (Object[]) null);
    }

    /**
     * Formats a line of text. Convenience method.
     *
     * @param timestamp the time in milliseconds since 1970
     * @param level     severity tag
     * @param tag       host
     * @param message   the body
     * @param args      format message specific arguments
     * @return the formatted string.
     */
    public String format(final long timestamp,
                         final Severity level,
                         final String tag,
                         final String message,
                         final String threadTag,
                         final Object... args) {
        // The cause is null; the args array is passed through unchanged.
        return format(timestamp, level, tag, message, threadTag, null, args);
    }

    /**
     * Formats a line of text.
     *
     * @param timestamp the time in milliseconds since 1970
     * @param level     {@link Severity}
     * @param tag       String tag
     * @param message   String
     * @param cause     if not null it is formatted in a stack trace
     * @param args      arguments to apply in the format specifiers of message param.
     * @return the formatted string.
     */
    protected abstract String format(final long timestamp,
                                     final Severity level,
                                     final String tag,
                                     final String message,
                                     final String threadTag,
                                     final Throwable cause,
                                     final Object... args);

    /**
     * Same as the six-argument formatJson with no cause.
     */
    public JSONObject formatJson(final long timestamp,
                                 final Severity level,
                                 final String tag,
                                 final String message,
                                 final String threadTag) throws JSONException {
        return formatJson(timestamp, level, tag, message, threadTag, null);
    }

    /**
     * Format the log to JSON string
     */
    public JSONObject formatJson(final long timestamp,
                                 final Severity level,
                                 final String tag,
                                 final String message,
                                 final String threadTag,
                                 final Throwable cause) throws JSONException {
        // Only thread, tag and message are set here; level, date, cause and stack are left to
        // subclasses.
        final JSONObject json = new JSONObject();
        json.put(THREAD, threadTag);
        json.put(TAG, tag);
        json.put(MESSAGE, message);
        return json;
    }

    /**
     * Sets the date format for this formatter.
     *
     * @param dateFormat if null formatter uses default date format
     * @see SimpleDateFormat
     */
    public void setDateFormat(final DateFormat dateFormat) {
        // null keeps the current format rather than resetting it to the default.
        if (dateFormat != null) {
            this.dateFormat = dateFormat;
        }
    }

    /**
     * Formats the date.
     *
     * @param date Date
     * @return A string representation of the date.
     */
    protected String formatDate(final Date date) {
        return dateFormat.format(date);
    }

    /**
     * @param cause the {@link Throwable}
     * @return the stack trace in a string.
     */
    protected String formatStackTraceString(final Throwable cause) {
        // Android's Log.getStackTraceString returns an empty string for a null throwable and for
        // chains containing UnknownHostException.
        return Log.getStackTraceString(cause);
    }

    /**
     * Builds the startup header.
     *
     * @param args format arguments
     * @return Startup header
     */
    public String formatHeader(final Object... args) {
        // The base formatter writes no header or footer; file formatters override these.
        return "";
    }

    /**
     * Builds the shutdown footer.
     *
     * @param args format arguments
     * @return Shutdown footer
     */
    public String formatFooter(final Object... args) {
        return "";
    }
}
