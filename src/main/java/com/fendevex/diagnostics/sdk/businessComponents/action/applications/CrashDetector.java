package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessEntities.action.events.CrashEvent;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventInfo;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.LogcatEntry;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.fendevex.diagnostics.sdk.utils.ShellCommand;
import com.fendevex.diagnostics.sdk.utils.TextSegment;
import com.dordefen.bonsai.Bonsai;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the logcat dump to detect application crashes
 */
public class CrashDetector
    implements Runnable
{
    /**
     * Set by stop() from another thread. It is checked per log line and per analysed event, so
     * stopping can leave later events unanalysed but still published.
     */
    private volatile boolean stopped;
    private final String LOG_TAG = "CrashDetector";
    /**
     * Dumps the system, main and events log buffers; only error lines are read
     * and parsed line by line.
     */
    private final String LOGCAT_COMMAND = "logcat -d -b system -b main -b events -v time /dalvikvm-heap";
    /**
     * Appended to the command so logcat emits only error-level lines.
     */
    private final String LOGCAT_FILTER = " *:E";
    /**
     * Keyed by PID: every AndroidRuntime line from one process accumulates into one CrashEvent.
     */
    private Map<String, EventInfo> crashes = new HashMap<String, EventInfo>();
    // PID, AllocationSize map
    private Map<String, String> allocationSizes = new HashMap<String, String>();

    private final Pattern runtimeErrorPattern = Pattern.compile("E/AndroidRuntime");
    private final String COMPONENT_INFO_PREFIX = "ComponentInfo{";
    private final String COMPONENT_SEPARATOR = "/";
    private final String CAUSED_BY_MARKER = "Caused by:";
    private final String RUNTIME_ERROR_TAG = "E/AndroidRuntime";
    private final String RUNTIME_EXCEPTION_NAME = "java.lang.RuntimeException";
    /**
     * Captures the allocation size. "Out of memory on a 1048576-byte allocation" gives "1048576".
     */
    private final Pattern outOfMemoryPattern = Pattern.compile("memory on a ([0-9]+)-byte");
    private final String OUT_OF_MEMORY_NAME = "java.lang.OutOfMemoryError";
    private final int retryLimit = 1;

    private CrashDetectorListener listener;

    public CrashDetector(CrashDetectorListener listener)
    {
        this.listener = listener;
        stopped = false;
    }

    public void stop()
    {
        stopped = true;
    }

    @Override
    public void run()
    {
        try
        {
            readLogcat();
        }
        catch (Exception e)
        {
            Bonsai.e(LOG_TAG, "run()", e);
        }
    }

    private void readLogcat() throws IOException, RemoteException
    {
        Bonsai.i(LOG_TAG, "starting to read logcat dump");
        // On API 16 and above no logcat is read. The listener gets the map untouched, which is
        // always empty, since only parseLogLine fills it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            listener.onCrashesFound(crashes);
        }
        else
        {
            ShellCommand shellCommand = new ShellCommand(LOGCAT_COMMAND + LOGCAT_FILTER, null)
            {
                @Override
                protected boolean onOutputLine(String line)
                {
                    // Exceptions from one line are logged and swallowed so a malformed line does
                    // not end the whole read.
                    try
                    {
                        if (stopped)
                            return true;
                        // each log line is parsed for runtime errors (e.g.: java.lang.RuntimeException, java.lang.OutOfMemoryError)
                        parseLogLine(line);
                    }
                    catch (Exception e)
                    {
                        Bonsai.e(LOG_TAG, "act()", e);
                    }
                    return false;
                }
            };
            shellCommand.run();
            publishCrashes();
        }
    }

    private void publishCrashes()
    {
        // parsing all discovered lines
        analyzeSuspectedEvents();
        listener.onCrashesFound(crashes);
    }

    /**
     * A line can match both patterns and is then handled by both branches. Always returns true.
     */
    private boolean parseLogLine(String logLine)
    {
        Matcher errorMatcher = runtimeErrorPattern.matcher(logLine);
        Matcher memoryMatcher = outOfMemoryPattern.matcher(logLine);
        if (errorMatcher.find())
        {
            LogcatEntry logEntry = new LogcatEntry(logLine);
            // The first line for a PID fixes the event's timestamp and date; later lines only
            // append log and summary text.
            if(crashes.containsKey(logEntry.getPid())) {
                CrashEvent crashEvent = (CrashEvent)crashes.get(logEntry.getPid());
                crashEvent.appendLog(logEntry.getMessage(), true);
                crashEvent.appendSummary(logEntry.getRaw(), true);
                // replace
                crashes.put(logEntry.getPid(), crashEvent);
            } else
            {
                CrashEvent crashEvent = new CrashEvent(logEntry.getTimestamp(), logEntry.getDateTime(), logEntry.getPid());
                crashEvent.appendLog(logEntry.getMessage(), true);
                crashEvent.appendSummary(logEntry.getRaw(), true);
                crashes.put(logEntry.getPid(), crashEvent);
            }
        }
        if (memoryMatcher.find())
        {
            LogcatEntry logEntry = new LogcatEntry(logLine);
            // Only the latest allocation size per PID is kept; earlier ones are overwritten.
            allocationSizes.put(logEntry.getPid(), memoryMatcher.group(1));
        }

        return true;
    }

    private void analyzeSuspectedEvents()
    {
        Bonsai.i(LOG_TAG, "analyzeSuspectedEvents");
        if (crashes == null || crashes.isEmpty())
            return;
        for (String key : crashes.keySet())
        {
            if (stopped)
                return;
            CrashEvent event = (CrashEvent)crashes.get(key);
            TextSegment summarySegment = new TextSegment(event.getSummary().toString());
            // Takes the text between "ComponentInfo{" and "/".
            // "ComponentInfo{com.example.app/com.example.app.Main}" gives "com.example.app". Tag,
            // reason and details all receive it.
            TextSegment packageSegment = summarySegment.findSegment(new String[]{COMPONENT_INFO_PREFIX}, COMPONENT_SEPARATOR, 0);
            if (!packageSegment.isEmpty())
            {
                event.setTag(packageSegment.toString());
                event.setReason(packageSegment.toString());
                event.setDetails(packageSegment.toString());
            } else
            {
                // Failed to extract the crash package name, trying to match it manually to list of installed applications.
                String foundPackage = findMatchingPackage(event.getLog().toString());
                // If no package is found the tag stays unset, and CrashedApplicationsResults will
                // omit this event.
                if(!TextUtils.isEmpty(foundPackage)) {
                    event.setTag(foundPackage);
                    event.setReason(foundPackage);
                    event.setDetails(foundPackage);
                }

            }

            // searching for the process name and usually process name starting after the Caused by: marker.
            TextSegment processSegment = summarySegment.findSegment(new String[]{CAUSED_BY_MARKER}, RUNTIME_ERROR_TAG, 0);
            // The text after "Caused by:" up to the next "E/AndroidRuntime" becomes the cause
            // text, stored as the process name.
            if (!processSegment.isEmpty())
                event.setProcessName(processSegment.toString());
                // We searched for Caused by: marker, but if it is failed to find it, we try to find the trace after the main flag.
            else
            {
                event.setProcessName(new TextSegment(event.getLog().toString()).findSegment(new String[] { "main" }, "at", 0).toString());
            }
            // Searching for crash type java.lang.RuntimeException (most generic)
            String logValue = event.getLog().toString();
            // RuntimeException is checked first, so a log naming both types is reported as
            // RuntimeException and never gets the allocation-size text.
            if (logValue.contains(RUNTIME_EXCEPTION_NAME))
                event.setStackTrace(RUNTIME_EXCEPTION_NAME);
                // Searching for crash type java.lang.OutOfMemoryError and allocation size in correlate PID
            else if (logValue.contains(OUT_OF_MEMORY_NAME))
            {
                event.setStackTrace("OutOfMemoryError");
                // The allocation size is looked up by the event's message value. A match replaces
                // the cause text with e.g. "Out of memory on a 1048576-byte allocation".
                if (allocationSizes.containsKey(event.getMessage()))
                    event.setProcessName("Out of memory on a " + allocationSizes.get(event.getMessage()) + "-byte allocation");
            }
            // fixing data of event in crashes list
            crashes.put(key, event);
            Bonsai.i(LOG_TAG, "added Crash - type:" + event.getStackTrace() + " reason:" + event.getProcessName());
        }
    }

    /**
     * Returns the first installed application, using filter 2 (what the inputs map
     * NON_SYSTEM_APPLICATIONS to), whose package name appears in the log. With several matches the
     * listing order decides. Returns null if none match.
     */
    private String findMatchingPackage(String logValue) {
        for(EventSnapshot installedApplication : ProcessesHelper.getInstalledApplications(2, false, true, false)) {
            if(logValue.contains(installedApplication.packageName))
                return installedApplication.packageName;
        }
        return null;
    }


    public interface CrashDetectorListener
    {
        void onCrashesFound(Map<String, EventInfo> crashes);
    }
}
