/*
 * Turns each log entry into one HTML table row whose five cells hold level, time, tag, message and
 * stack trace, all coloured by severity. It also supplies the page header with column titles and
 * the closing footer. Tag, message and stack trace are HTML-escaped, and line breaks in the stack
 * trace become HTML breaks. The header must be written before the rows and the footer after them
 * for the table to close.
 */
package com.dordefen.bonsai.format;

import android.text.TextUtils;

import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.utils.StringUtils;

/**
 * Formats log messages as HTML table rows for log files.
 */
public class HtmlFileFormatter extends FileFormatter {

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
        // Every cell uses the #color placeholder, which is replaced with the severity colour once
        // the row is built; args are ignored.
        buffer.append(StringUtils.format("<tr>"
                        + "<td><font color=\"#color\">%s</font>"
                        + "</td><td><font color=\"#color\">%s</font>"
                        + "</td><td><font color=\"#color\">%s</font>"
                        + "</td><td><font color=\"#color\">%s</font>"
                        + "</td><td><font color=\"#color\">%s</font></td>"
                        + "</tr>",
                level.getTag(),
                formatDate(mDate),
                escapeHtml(tag),
                escapeHtml(message),
                formatStackTraceString(cause)));
        // For example, an ERROR row gets #FA1100 in all five font tags, while severities without a
        // case get black.
        return buffer.toString().replaceAll("#color", getColor(level));
    }

    @Override
    protected String formatStackTraceString(final Throwable cause) {
        // Escaping happens first and line separators are turned into breaks afterwards, so the
        // inserted break tags themselves are not escaped.
        final String html = escapeHtml(super.formatStackTraceString(cause));
        return html.replaceAll(LINE_SEPARATOR, "</br>");
    }

    // Escapes markup characters so logged text cannot inject HTML; null stays null
    private String escapeHtml(final String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private String getColor(final Severity level) {
        switch (level) {
            case ERROR:
                return "#FA1100";
            case WARN:
                return "#FB9700";
            case INFO:
                return "#1B8000";
            case DEBUG:
                return "#39379B";
            default:
                return "#000000";
        }
    }

    @Override
    public String formatFooter(final Object... args) {
        return "</tbody></table></body></html>";
    }

    /**
     * Opens the table that formatFooter closes, so rows written between the two form its body.
     */
    public String formatHeader(final Object... args) {
        return "<!DOCTYPE html>" +
                "<html>" +
                "<head><style>" +
                "table,th,td\t" +
                "{" +
                "border:1px solid black;" +
                "border-collapse:collapse;" +
                "gravity:center" +
                "}" +
                "</style></head>" +
                "<body>" +
                "<table cellpadding=\"5\">" +
                "<tbody>" +
                "<tr>" +
                "<th bgcolor=\"#2196F3\">Level</th>" +
                "<th bgcolor=\"#2196F3\">Time</th>" +
                "<th bgcolor=\"#2196F3\">Tag</th>" +
                "<th bgcolor=\"#2196F3\">Message</th>" +
                "<th bgcolor=\"#2196F3\">Error</th>" +
                "</tr>";
    }
}
