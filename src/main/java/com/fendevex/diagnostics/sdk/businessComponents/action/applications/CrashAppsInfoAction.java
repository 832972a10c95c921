/*
 * Collects crash and ANR events by running a CrashDetector and an AnrDetector on two new threads
 * and merging what each reports into one pid-keyed map. Each callback merges under this object's
 * lock. A result is submitted once both callbacks have arrived. If the timeout comes first, both
 * detectors are told to stop and a copy of whatever has been merged so far is submitted.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventInfo;
import com.fendevex.diagnostics.sdk.utils.SelinuxPermissionChecker;
import com.dordefen.bonsai.Bonsai;

import java.util.HashMap;
import java.util.Map;

public class CrashAppsInfoAction extends ActionNotify<ActionInputsWithTimeout, CrashedApplicationsResults> implements
        AnrDetector.AnrListener, CrashDetector.CrashDetectorListener {
    private final String TAG = "CrashAppsInfoAction";
    private CrashedApplicationsResults result = null;
    private CrashDetector crashDetector;
    private AnrDetector anrDetector;
    /**
     * Each callback sets its flag before merging; submitIfReady requires both flags.
     */
    private volatile boolean crashEventsReceived = false;
    private volatile boolean anrEventsReceived = false;
    /**
     * Shared by both callbacks. Because merging uses putAll, an event arriving later replaces one
     * with the same pid from the other detector.
     */
    private Map<String, EventInfo> mergedEvents = new HashMap<>();

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
        if (!SelinuxPermissionChecker.checkActionPermission(this)){
            Bonsai.d(TAG, "preActionChecks failed: SELinux permission issue");
            throw new PreConditionActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        crashDetector = new CrashDetector(this);
        anrDetector = new AnrDetector(this);
        // Each detector runs on its own thread, so the ANR callback runs on the AnrDetector's
        // thread and the two callbacks can overlap.
        new Thread(crashDetector).start();
        new Thread(anrDetector).start();
    }

    @Override
    protected void onTimeOut() {
        // Stop flags are set first, so the AnrDetector stops parsing and leaves its analysis loop
        // while the partial result is built.
        crashDetector.stop();
        anrDetector.stop();
        synchronized (this) {
            result = new CrashedApplicationsResults();
            // A copy, so events merged after the timeout do not change what was submitted.
            result.setEvents(new HashMap<>(mergedEvents));
            submitResults(result);
        }
    }

    @Override
    protected void cancel() {
        crashDetector.stop();
        anrDetector.stop();
    }

    @Override
    protected Long getTimeEstimation() {
        return 60*1000L;
    }

    @Override
    public void onAnrEvents(Map<String, EventInfo> events) {
        Bonsai.i("CrashAppInfoAction", "onANREvents, found:"+events.size()+" events");
        anrEventsReceived = true;
        mergeEvents(events);
        submitIfReady();
    }

    @Override
    public void onCrashesFound(Map<String, EventInfo> events) {
        Bonsai.i("CrashAppInfoAction", "onCrashEvents, found:"+events.size()+" events");
        crashEventsReceived = true;
        mergeEvents(events);
        submitIfReady();
    }

    /**
     * Synchronized with mergeEvents and the timeout block, so a submit never sees a half-merged
     * map. It passes the live map, not a copy.
     */
    private synchronized void submitIfReady(){
        if (crashEventsReceived && anrEventsReceived) {
            Bonsai.i("CrashAppInfoAction", "both results have arrived");
            result = new CrashedApplicationsResults();
            result.setEvents(mergedEvents);
            submitResults(result);
        }
    }

    private synchronized void mergeEvents(Map<String, EventInfo> events){
        if (mergedEvents == null){
            mergedEvents = new HashMap<>();
        }
        mergedEvents.putAll(events);
    }

}
