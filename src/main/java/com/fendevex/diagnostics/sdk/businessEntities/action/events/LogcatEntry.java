/*
 * Parses one logcat text line into date-time, level, tag, pid and message, and turns the date-time
 * into epoch milliseconds. The constructor runs the pattern once with find, so text before the
 * match is allowed. When nothing matches, only raw is set, the parsed strings stay null and
 * timestamp stays 0 rather than -1.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.events;

import com.dordefen.bonsai.Bonsai;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogcatEntry implements Serializable {
    /**
     * The groups are month-day, time with milliseconds, one level letter, the tag, a pid in
     * parentheses with optional spaces, and the rest as the message. The tag group is greedy, so
     * it runs up to the last "(number):" in the line.
     */
    private final Pattern linePattern = Pattern
            .compile("(\\d\\d-\\d\\d)\\s+(\\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d)\\s+([VDIWEFS])/(.*)\\(\\s*(\\d+)\\s*\\)\\s*:\\s*(.*)");
    private final int dateGroup = 1;
    private final int timeGroup = 2;
    private final int levelGroup = 3;
    private final int tagGroup = 4;
    private final int pidGroup = 5;
    private final int messageGroup = 6;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private final long defaultTime = -1L;
    private String level;
    private String tag;
    private String pid;
    private String message;
    /**
     * Transient, so it is not serialized; only the constructor uses it.
     */
    private transient Matcher matcher;
    private String raw;
    private String dateTime;
    private long timestamp;

    public LogcatEntry(String entry) {
        raw = entry;
        matcher = linePattern.matcher(entry);
        if (matcher.find()) {
            dateTime = matcher.group(dateGroup) + " " + matcher.group(timeGroup);
            timestamp = parseTimestamp(dateTime);
            level = matcher.group(levelGroup);
            tag = matcher.group(tagGroup);
            pid = matcher.group(pidGroup);
            message = matcher.group(messageGroup);
        }
    }

    public String getMessage() {
        return message;
    }

    public String getPid() {
        return pid;
    }

    public String getDateTime() {
        return dateTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRaw() {
        return raw;
    }

    /**
     * Returns -1 on any failure. The format carries no year, so the parsed value starts in the
     * epoch year and its year is then replaced; the -1900 and +1900 steps cancel each other out.
     */
    public long parseTimestamp(String date) {
        long tmstmp = defaultTime;
        try {
            Date dt = dateFormat.parse(date);
            Calendar logcatCalendar = Calendar.getInstance();
            Calendar nowCalendar = Calendar.getInstance();
            logcatCalendar.setTime(dt);
            // logcat lines carry no year: use the current one, or the previous one for a December line read in January
            int year = nowCalendar.get(Calendar.YEAR) - 1900;
            if (logcatCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && nowCalendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                year--;
            }
            year += 1900;
            logcatCalendar.set(Calendar.YEAR, year);
            dt = logcatCalendar.getTime();
            tmstmp = dt.getTime();
        } catch (Exception e) {
            Bonsai.e("LogcatInfo", "error", e);
        }
        return tmstmp;
    }
}
