package com.dordefen.bonsai.format;

import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.utils.Utils;

import java.util.Date;

/**
 * Format the log message according to the given Patterns.
 */
public class PatternFormatter extends Formatter {

    /**
     * Controls the %% conversion.
     */
    public static final char CONVERSION_CHAR_PERCENT = '%';
    /**
     * Controls the %C conversion.
     */
    public static final char CONVERSION_CHAR_CATEGORY = 'C';
    /**
     * Controls the %d conversion.
     */
    public static final char CONVERSION_CHAR_DATE = 'd';
    /**
     * Controls the %i conversion.
     */
    public static final char CONVERSION_CHAR_CLIENT_ID = 'i';
    /**
     * Controls the %m conversion.
     */
    public static final char CONVERSION_CHAR_MESSAGE = 'm';
    /**
     * Controls the %p conversion.
     */
    public static final char CONVERSION_CHAR_PRIORITY = 'p';
    /**
     * Controls the %t conversion.
     */
    public static final char CONVERSION_CHAR_THREAD = 't';
    /**
     * Controls the %T conversion.
     */
    public static final char CONVERSION_CHAR_THROWABLE = 'T';
    /**
     * Default formatting pattern.
     */
    public static final String DEFAULT_PATTERN = "%d | %p | %C: %m [%t]";
    /**
     * Never null, because setPattern rejects null.
     */
    private String pattern = DEFAULT_PATTERN;

    /**
     * Constructs a pattern formatter with <code>pattern</code> as the pattern
     * used for formatting the logging event.
     *
     * @param pattern the Pattern to be used for this formatter.
     */
    public PatternFormatter(String pattern) {
        setPattern(pattern);
    }

    @Override
    protected String format(final long timestamp,
                            final Severity level,
                            final String tag,
                            final String message,
                            final String threadTag,
                            final Throwable cause,
                            final Object... args) {
        final StringBuilder buffer = getBuffer();
        int i = 0;
        int n = 0;
        // Copies the literal text up to each '%' and replaces the next character with its
        // conversion; i then moves past that character. For "a%mb" with message "x", "a" is
        // copied, "%m" becomes "x", then "b" is copied, giving "axb".
        for (final int l = pattern.length(); i < l; i = n + 1) {
            n = pattern.indexOf('%', i);
            if (n == -1) {
                n = l;
            }
            if (n > i) {
                buffer.append(pattern, i, n);
            }
            // n < l means a '%' was found. The pattern must not end with a lone '%', since
            // charAt(++n) would then read past the end.
            if (n < l) {
                buffer.append(formatConversion(pattern.charAt(++n),
                        timestamp,
                        level,
                        tag,
                        message,
                        threadTag,
                        cause));
            }
        }
        // Unlike the other formatters, every line ends with a line separator.
        return buffer.append(LINE_SEPARATOR).toString();
    }

    /**
     * Sets the pattern.
     *
     * @param pattern the Pattern to be used for this formatter.
     * @throws IllegalArgumentException If the pattern is null.
     */
    public void setPattern(String pattern) throws IllegalArgumentException {
        if (pattern != null) {
            this.pattern = pattern;
        } else {
            throw new IllegalArgumentException("pattern must not be null");
        }
    }

    /**
     * Format the given char as a conversion specification.
     *
     * @param conversionChar the conversion specification as a char.
     * @param timestamp      the time in milliseconds since 1970
     * @param level          {@link Severity}
     * @param tag            String
     * @param message        String
     * @param cause          the throwable
     * @return the formatted string, or null for an unknown conversion.
     */
    private String formatConversion(final char conversionChar,
                                    final long timestamp,
                                    final Severity level,
                                    final String tag,
                                    final String message,
                                    final String threadTag,
                                    final Throwable cause) {
        // "%%" gives a single "%". An unknown conversion character yields null, which
        // StringBuilder.append writes as the text "null", so "%x" becomes "null".
        String conversion = null;
        switch (conversionChar) {
            case PatternFormatter.CONVERSION_CHAR_PERCENT:
                conversion = "%";
                break;
            case PatternFormatter.CONVERSION_CHAR_DATE:
                conversion = formatDate(new Date(timestamp));
                break;
            case PatternFormatter.CONVERSION_CHAR_MESSAGE:
                conversion = message;
                break;
            case PatternFormatter.CONVERSION_CHAR_PRIORITY:
                conversion = level.getTag();
                break;
            case PatternFormatter.CONVERSION_CHAR_CATEGORY:
                conversion = tag;
                break;
            case PatternFormatter.CONVERSION_CHAR_CLIENT_ID:
                conversion = Utils.getHostName();
                break;
            case PatternFormatter.CONVERSION_CHAR_THREAD:
                conversion = threadTag;
                break;
            case PatternFormatter.CONVERSION_CHAR_THROWABLE:
                // With a null cause, this gives an empty string.
                conversion = formatStackTraceString(cause);
                break;
        }
        return conversion;
    }
}
