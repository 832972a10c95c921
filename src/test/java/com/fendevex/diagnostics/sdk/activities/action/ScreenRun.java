package com.fendevex.diagnostics.sdk.activities.action;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fendevex.diagnostics.sdk.DiagnosticsInternal;
import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.ThreadPoolManager;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityFlow;
import com.fendevex.diagnostics.sdk.businessComponents.base.Flow;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs one UI action by id as the app does (AtomicActivitiesFactory + runAtomicActivity), opens
 * the activity holder the action starts, and waits for the action to report.
 */
public class ScreenRun implements IAtomicActivityCallback {

    /** Action flags: show the prologue (1), the epilogue (2). */
    public static final int PROLOGUE = 1, EPILOGUE = 2;

    /** The activity run; for a flow, the last activity the flow reported once it has. */
    public AtomicActivityBase activity;
    public AtomicActivityError error;
    public ActivityController<? extends Activity> controller;
    private final CountDownLatch done = new CountDownLatch(1);

    /** keyValues: input key, value, key, value... */
    public static ScreenRun start(int actionId, int flags, String... keyValues) {
        Application app = RuntimeEnvironment.getApplication();
        if (DiagnosticsSDK.getContext() != app) {
            DiagnosticsSDK.init(app, false);
        }
        InputValues inputs = new InputValues();
        for (int i = 0; i < keyValues.length; i += 2) {
            inputs.addInput(keyValues[i], keyValues[i + 1]);
        }
        AtomicActivity activity = AtomicActivitiesFactory.buildAtomicActivity(actionId, "test", "test", inputs, flags);
        ScreenRun run = new ScreenRun(activity);
        DiagnosticsInternal.runAtomicActivity(activity, run);
        return run;
    }

    /** Runs a flow the way ApiHandler.executeFlow queues it. */
    public static ScreenRun startFlow(int flowId, Flow flow) {
        Application app = RuntimeEnvironment.getApplication();
        if (DiagnosticsSDK.getContext() != app) {
            DiagnosticsSDK.init(app, false);
        }
        AtomicActivityFlow activity = AtomicActivitiesFactory.buildAtomicActivitySet(flowId, "test", flow);
        ScreenRun run = new ScreenRun(activity);
        activity.setAtomicActivityCallback(run);
        ThreadPoolManager.getInstance().enqueue(activity);
        return run;
    }

    private ScreenRun(AtomicActivityBase activity) {
        this.activity = activity;
    }

    /** Waits for the action to start its screen, then creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T screen(Class<T> holder) {
        Intent intent = null;
        long end = System.currentTimeMillis() + 20000;
        while (intent == null) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue("screen not started, error " + error, System.currentTimeMillis() < end && (intent != null || !done()));
        }
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(holder.getName()));
        controller = Robolectric.buildActivity(holder, intent).setup();
        idle();
        return (T) controller.get();
    }

    /** Waits (running the main looper) until cond holds. */
    public void until(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.call()) {
            idle();
            assertTrue(what + ", error " + error, System.currentTimeMillis() < end);
        }
    }

    /** The view with this id in the screen, once it is shown. */
    public View view(final int id) throws Exception {
        until("view " + id, () -> controller.get().findViewById(id) != null && controller.get().findViewById(id).isShown());
        return controller.get().findViewById(id);
    }

    public void click(int id) throws Exception {
        assertTrue(view(id).performClick());
        idle();
    }

    /** Whether the action has reported. */
    public boolean done() {
        return done.getCount() == 0;
    }

    public void await() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.await(5, TimeUnit.MILLISECONDS)) {
            idle();
            assertTrue("action did not report", System.currentTimeMillis() < end);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Value of the output with this id, or null when the results hold none. */
    public String output(int id) {
        assertNotNull("no results", activity.action.actionResults);
        for (ActionOutput output : activity.action.actionResults.getOutputValues()) {
            if (output.getID() == id) {
                return output.getValue();
            }
        }
        return null;
    }

    @Override
    public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
    }

    @Override
    public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
        activity = atomicActivity;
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
