package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!done.await(5, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("action timed out", System.currentTimeMillis() < end);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Value of the output with this id, or null when the results hold none. */
    public String output(int id) {
        for (Object o : activity.action.actionResults.getOutputValues()) {
            ActionOutput output = (ActionOutput) o;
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
