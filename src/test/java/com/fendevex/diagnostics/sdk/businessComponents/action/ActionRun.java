package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.DiagnosticsInternal;
import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;
import com.fendevex.diagnostics.sdk.results.factory.ResultsFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs one action by id as the app does (AtomicActivitiesFactory + DiagnosticsInternal.runAtomicActivity),
 * idling the main looper until the activity reports.
 */
public class ActionRun implements IAtomicActivityCallback {

    public final AtomicActivity activity;
    public AtomicActivityError error;
    private final CountDownLatch done = new CountDownLatch(1);

    /** keyValues: input key, value, key, value... */
    public static ActionRun run(int actionId, String... keyValues) {
        init();
        InputValues inputs = new InputValues();
        for (int i = 0; i < keyValues.length; i += 2) {
            inputs.addInput(keyValues[i], keyValues[i + 1]);
        }
        ActionRun run = new ActionRun(AtomicActivitiesFactory.buildAtomicActivity(actionId, inputs));
        DiagnosticsInternal.runAtomicActivity(run.activity, run);
        run.await();
        return run;
    }

    /** Initialises the SDK with this test's application. */
    public static void init() {
        Application app = RuntimeEnvironment.getApplication();
        if (DiagnosticsSDK.getContext() != app) {
            DiagnosticsSDK.init(app, false);
        }
    }

    private ActionRun(AtomicActivity activity) {
        this.activity = activity;
    }

    private void await() {
        idleUntil(done, 30000);
    }

    /** Idles the main looper until the latch opens, for up to the given time. */
    private static void idleUntil(CountDownLatch done, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!done.await(5, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("action timed out", System.currentTimeMillis() < end);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A caller's callback, as an app passes to the SDK's API: keeps what the SDK answers. */
    public static class Answer implements DiagnosticsCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile String answer;

        public void onTestStarted() {
        }

        public void onTestFinished(String json) {
            answer = json;
            done.countDown();
        }

        public void onTestError(String tag) {
            answer = "error " + tag;
            done.countDown();
        }

        /** The JSON handed to onTestFinished, once the SDK has answered within 20 s (an error fails to parse). */
        public JSONObject json() throws JSONException {
            idleUntil(done, 20000);
            return new JSONObject(answer);
        }
    }

    /** Value of the output with this id, or null when the results hold none. */
    public String output(int id) {
        for (ActionOutput output : activity.action.actionResults.getOutputValues()) {
            if (output.getID() == id) {
                return output.getValue();
            }
        }
        return null;
    }

    /** The result JSON the app receives in onTestFinished. */
    public JSONObject json() {
        return ResultsFactory.getResultJson(activity.action);
    }

    @Override
    public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
    }

    @Override
    public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
        done.countDown();
    }

    @Override
    public void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError error) {
        this.error = error;
        done.countDown();
    }

    @Override
    public AtomicActivityElementStatus getAtomicActivityStatus(String atomicActivityId) {
        return null;
    }

    @Override
    public void saveAtomicActivity(AtomicActivity atomicActivity) {
    }

    @Override
    public void saveAtomicActivityStatus(String atomicActivityId, AtomicActivityElementStatus status) {
    }
}
