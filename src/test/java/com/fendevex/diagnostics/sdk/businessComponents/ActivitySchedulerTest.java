package com.fendevex.diagnostics.sdk.businessComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendevex.diagnostics.sdk.DiagnosticsInternal;
import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.action.conflicts.ActionConflicts;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scheduler holds an activity back while an action that conflicts with it (assets/conflicts_matrix.csv)
 * runs, and dispatches it once that action has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySchedulerTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void conflictingActivityWaitsForTheRunningOne() throws Exception {
        DiagnosticsSDK.init(RuntimeEnvironment.getApplication(), false);
        final CountDownLatch release = new CountDownLatch(1);
        AtomicActivity video = activity(410, release);
        AtomicActivity photo = activity(250, null);
        waitForMatrix(photo);

        DiagnosticsInternal.runAtomicActivity(video, new Recorder());
        await(new Condition() {
            public boolean holds() {
                return events.contains("started 410");
            }
        });
        DiagnosticsInternal.runAtomicActivity(photo, new Recorder());
        Thread.sleep(1500);
        assertFalse(events.contains("started 250"));

        release.countDown();
        await(new Condition() {
            public boolean holds() {
                return events.contains("finished 250");
            }
        });
        assertEquals("finished 410", events.get(events.indexOf("started 250") - 1));
        assertEquals(AtomicActivityElementStatus.SUCCESS, photo.atomicActivityElementStatus);
    }

    private AtomicActivity activity(int actionId, final CountDownLatch release) {
        Action action = new Action() {
            @Override
            protected void performAction() throws Exception {
                if (release != null) {
                    release.await(20, TimeUnit.SECONDS);
                }
                actionResults = new ActionResults() {
                    @Override
                    public Set<ActionOutput> getOutputValues() {
                        return Collections.emptySet();
                    }
                };
            }

            @Override
            protected void onCancel() {
            }
        };
        action.actionID = actionId;
        return new AtomicActivity("uuid-" + actionId, action);
    }

    private void waitForMatrix(final AtomicActivity photo) throws Exception {
        ThreadPoolManager.getInstance().runningActions.put(410, 1);
        await(new Condition() {
            public boolean holds() {
                return ActionConflicts.isConflicting(photo);
            }
        });
        ThreadPoolManager.getInstance().runningActions.remove(410);
    }

    private interface Condition {
        boolean holds();
    }

    private static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private class Recorder implements IAtomicActivityCallback {
        public void onAtomicActivityStarted(AtomicActivity a) {
            events.add("started " + a.getActionId());
        }

        public void onAtomicActivityFinished(AtomicActivity a) {
            events.add("finished " + a.getActionId());
        }

        public void onAtomicActivityError(AtomicActivity a, AtomicActivityError error) {
            events.add("error " + a.getActionId() + " " + error);
        }

        public AtomicActivityElementStatus getAtomicActivityStatus(String uuid) {
            return null;
        }

        public void saveAtomicActivity(AtomicActivity a) {
        }

        public void saveAtomicActivityStatus(String uuid, AtomicActivityElementStatus status) {
        }
    }
}
