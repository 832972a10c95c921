/*
 * Reads the device's ANR trace dumps through shell cat commands on the thread that runs it, first
 * /data/anr/traces.txt and then /data/anr/traces.txt.bugreport, and turns them into ANR events
 * keyed by process id. Each output line goes to parseLine. A dump header opens an event, and later
 * lines are appended to the current pid's event until that event is dismissed at the native main
 * frame. Events whose command line names a system package are dropped. Events whose command line
 * is not an installed package are flagged, and analyzeEvents later finds a package name in their
 * summary text or discards them. The resulting map is handed once to the listener.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.os.RemoteException;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessEntities.action.events.ANREvent;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventInfo;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.fendevex.diagnostics.sdk.utils.ShellCommand;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrDetector implements Runnable {
    private final String TAG = "ANRDetector";
    private AnrListener listener;
    private volatile boolean stopped;
    /**
     * Pid of the dump whose lines are being collected. It is null before the first header and "-1"
     * after an event is closed or dropped, so lines in between match no event and are skipped.
     */
    private String currentPid;
    /**
     * Matches a header of five dashes, "pid" and its digits, "at", a yyyy-MM-dd date and an
     * HH:mm:ss time; groups 1 to 3 give pid, date and time.
     */
    private final Pattern anrHeaderPattern = Pattern.compile("-----\\s+pid\\s+(\\d+)\\s+at\\s+(\\d\\d\\d\\d-\\d\\d-\\d\\d)\\s+(\\d\\d:\\d\\d:\\d\\d)(.*)");
    private final Pattern cmdLinePattern = Pattern.compile("Cmd line:\\s+(.*)");
    private final Pattern mainThreadPattern = Pattern.compile("\"main\"\\s+prio=\\d+\\s+tid=\\d+\\s+(.*)");
    private final String nativeMainLine = "at dalvik.system.NativeStart.main(Native Method)";
    /**
     * Holds both the events in progress and the final results. A later header with the same pid,
     * including one from the bugreport file, replaces the earlier event.
     */
    private Map<String, EventInfo> eventsByPid;
    /**
     * The package names of these applications decide whether a command line is known, and are
     * searched for inside flagged summaries.
     */
    private Vector<EventSnapshot> installedPackages;
    /**
     * Passed to parseLine and describeSource; the source id also decides whether reaching the
     * native main frame returns true.
     */
    private final int traceSourceId = 1;
    private final int bugreportSourceId = 2;
    private final int atLastAnrCode = 1;
    private final int justNowAnrCode = 2;
    private final int unknownAnrCode = 3;
    private final int tracesReadCode = 1;
    private final int bugreportReadCode = 1;

    /**
     * A listener interface to notify about ANR reports
     */
    public interface AnrListener {
        /**
         * @param events The detected ANR events, keyed by pid.
         */
        void onAnrEvents(Map<String, EventInfo> events);
    }

    public AnrDetector(AnrListener listener) {
        eventsByPid = new HashMap<>();
        this.listener = listener;
        stopped = false;
    }

    /**
     * Makes both callbacks return true without parsing, and makes analyzeEvents break out of its
     * loop.
     */
    public void stop() { stopped = true; }

    /**
     * An exception that escapes the reads or the listener is only logged; if it comes before
     * analyzeAndReport, the listener is never called.
     */
    @Override
    public void run() {
        try {
            readTraceFiles();
        } catch (Exception e) {
            Bonsai.e(TAG, "run()", e);
        }
    }

    private void readTraceFiles() throws RemoteException {
        Bonsai.i(TAG, "starting to read files");
        // Loaded before either file is read, because parseLine's isKnownPackage check depends on
        // it.
        installedPackages = ProcessesHelper.getInstalledApplications(2, false, true, false);
        //read /data/anr/traces.txt
        Bonsai.i(TAG, "reading traces.txt");
        // This callback returns parseLine's result, so reaching the native main frame yields true.
        // A parse exception is logged and the line yields false.
        ShellCommand command = new ShellCommand("cat /data/anr/traces.txt", null) {
            @Override
            protected boolean onOutputLine(String outputLine) {
                boolean stop = false;
                try {
                    if (stopped){
                        stop = true;
                    }else{
                        stop = parseLine(traceSourceId, outputLine);
                    }
                } catch (Exception e) {
                    Bonsai.e(TAG, "act()", e);
                }
                return stop;
            }
        };

        command.run();

        //read /data/anr/traces.txt.bugreport
        Bonsai.i(TAG, "reading traces.bugreport.txt");
        // This callback discards parseLine's result, so only the stopped flag makes it return
        // true.
        command = new ShellCommand("cat /data/anr/traces.txt.bugreport", null) {
            @Override
            protected boolean onOutputLine(String outputLine) {
                boolean stop = false;
                try {
                    if (stopped){
                        stop = true;
                    }else{
                        parseLine(bugreportSourceId, outputLine);
                    }
                } catch (Exception e) {
                    Bonsai.e(TAG, "parseNewLine()", e);
                }
                return stop;
            }
        };
        command.run();

        // Runs only after both run calls return, so the listener sees events from both files.
        analyzeAndReport();
    }

    /**
     * analyzeEvents must run first so flagged events get a package or are removed. The listener
     * then receives the live map itself, not a copy.
     */
    private void analyzeAndReport(){
        analyzeEvents();
        listener.onAnrEvents(eventsByPid);
    }

    /**
     * Returns true only when a traces.txt event reaches the native main frame; every other path
     * returns false.
     */
    private boolean parseLine(int source, String line) {
        Matcher headerMatcher = anrHeaderPattern.matcher(line);
        Matcher cmdMatcher = cmdLinePattern.matcher(line);
        Matcher mainTraceMatcher = mainThreadPattern.matcher(line);
        // A header always starts a fresh event, even when the pid's previous event is still open.
        if(headerMatcher.find()) {
            currentPid = headerMatcher.group(1);
            String date = headerMatcher.group(2);
            String time = headerMatcher.group(3);
            ANREvent event = new ANREvent(describeSource(source), currentPid, date, time);
            event.appendSummary(line, true);
            event.appendLog(line, true);
            eventsByPid.put(currentPid, event);
        } else {
            // containsKey is false for null and "-1", so lines outside an open dump are ignored.
            if (eventsByPid.containsKey(currentPid)){
                ANREvent event = (ANREvent)eventsByPid.get(currentPid);
                // A dismissed event takes no more lines, even while its pid is current.
                if (!event.getDismissed()) {
                    // Every line, including the one classified below, goes into the summary and
                    // log first.
                    event.appendSummary(line, true);
                    event.appendLog(line, true);
                    if (cmdMatcher.find()) {
                        String packageName = cmdMatcher.group(1);
                        // An installed package's name becomes tag, reason and details right away.
                        if (isKnownPackage(packageName)) {
                            event.setTag(packageName);
                            event.setReason(packageName);
                            event.setDetails(packageName);
                        } else {
                            // A system package's event is discarded, and currentPid is reset so
                            // the rest of its dump is skipped.
                            if(ProcessesHelper.isSystemPackage(packageName)){
                                //This is a known system package ANR, so remove the event from the list
                                eventsByPid.remove(currentPid);
                                currentPid = "-1";
                                return false;
                            } else {
                                // Neither installed nor system: the sent flag makes analyzeEvents
                                // search the summary for a package name.
                                event.setSent(true); //So AnalyzeAndReport step will process it.
                            }
                        }
                    } else if (mainTraceMatcher.find()) {
                        // Stores the rest of the main thread's header line after its tid field.
                        event.setAnrTrace(mainTraceMatcher.group(1));
                    } else if (line.equals(nativeMainLine)){
                        switch (source){
                            case traceSourceId:
                                event.setDismissed(true);
                                eventsByPid.put(currentPid,event);
                                currentPid = "-1";
                                return true;
                            case bugreportSourceId:
                                event.setDismissed(true);
                                eventsByPid.put(currentPid,event);
                                currentPid = "-1";
                                return false;
                            default:
                                break;
                        }
                    }
                    // Re-stores the same event object under its pid.
                    eventsByPid.put(currentPid, event);
                }
            }
        }
        return false;
    }

    private void analyzeEvents(){
        // Removals are collected and applied after the loop, because removing from the map while
        // iterating its key set would throw ConcurrentModificationException.
        List<String> pidsToRemove = new ArrayList<>(eventsByPid.size());
        Bonsai.i(TAG, "analyzeSuspectedEvents");
        if (eventsByPid != null && !eventsByPid.isEmpty()) {
            for (String pid : eventsByPid.keySet()) {
                // Stopping breaks the loop, but the removals already collected still apply and the
                // listener is still called.
                if (stopped){
                    break;
                }
                ANREvent event = (ANREvent)eventsByPid.get(pid);
                if(event.getSent()){
                    // Only flagged events are examined. A match sets the name as tag, reason and
                    // details and clears the flag; no match removes the event.
                    String pkg = findPackageName(event.getSummary().toString());
                    if(!TextUtils.isEmpty(pkg)){
                        event.setTag(pkg);
                        event.setReason(pkg);
                        event.setDetails(pkg);
                        event.setSent(false);
                        eventsByPid.put(pid,event);
                    }else{
                        pidsToRemove.add(pid);
                        Bonsai.d(TAG, "removed pkg:"+pkg);
                    }
                }
            }
            removeEvents(pidsToRemove);
        }
    }

    private void removeEvents(List<String> pids){
        if (pids != null && !pids.isEmpty()){
            for(String pid : pids){
                Bonsai.d(TAG, "removed pid:"+pid);
                eventsByPid.remove(pid);
            }
        }
    }

    /**
     * Returns the first installed package, in list order, whose name occurs anywhere in the text,
     * so a shorter name contained in a longer one also matches. Returns null when nothing matches
     * or the list is null.
     */
    private String findPackageName(String inText){
        if (installedPackages != null){
            for (EventSnapshot snapshot : installedPackages){
                if (inText.contains(snapshot.packageName)){
                    return snapshot.packageName;
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison with the installed package names; false when the list is
     * null.
     */
    private boolean isKnownPackage(String name) {
        boolean found = false;
        if (installedPackages != null){
            for (EventSnapshot snapshot : installedPackages){
                if (snapshot.packageName.equals(name)){
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Maps a source id to the label stored on the event: 1 gives "AtLastANR", 2 gives
     * "JustNowANR", and anything else gives "Unknown".
     */
    private String describeSource(int source){
        switch (source){
            case traceSourceId:
                return "AtLastANR";
            case bugreportSourceId:
                return "JustNowANR";
            default:
                return "Unknown";
        }
    }

}
