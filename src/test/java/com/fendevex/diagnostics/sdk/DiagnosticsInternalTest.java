package com.fendevex.diagnostics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's way of running a server-defined test: factory, runAtomicActivity, scheduler, action stages. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsInternalTest {

    @Before
    public void init() {
        DiagnosticsSDK.init(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void soundStateRunsAndItsOutputsAreRead() throws Exception {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);

        Recorder recorder = run(230, "10000");

        assertEquals(Collections.singletonList("finished"), recorder.events);
        AtomicActivity activity = recorder.activity;
        assertEquals("corr-230", activity.uuid);
        assertEquals("Sound state", activity.name);
        assertEquals(AtomicActivityElementStatus.SUCCESS, activity.atomicActivityElementStatus);
        assertEquals(AtomicActivityElementStatus.FINISHED, recorder.statuses.get("corr-230"));
        Map<Integer, String> outputs = new HashMap<>();
        for (ActionOutput output : activity.action.actionResults.getOutputValues()) {
            outputs.put(output.getID(), output.getValue());
        }
        assertEquals("4", outputs.get(2309));
        assertEquals(String.valueOf(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), outputs.get(2302));
    }

    @Test
    public void timeoutThatIsNotANumberEndsAsMissingOrInvalid() throws Exception {
        Recorder recorder = run(1090, "ten seconds");

        assertEquals(Collections.singletonList("error GENERAL_ERROR"), recorder.events);
        assertEquals(AtomicActivityElementStatus.MISSING_OR_INVALID, recorder.activity.atomicActivityElementStatus);
        assertNull(recorder.activity.action.actionResults);
    }

    private static Recorder run(int actionId, String timeout) throws Exception {
        InputValues inputs = new InputValues();
        inputs.addInput("0", timeout);
        Recorder recorder = new Recorder();
        recorder.activity = AtomicActivitiesFactory.buildAtomicActivity(actionId, "corr-" + actionId,
                actionId == 230 ? "Sound state" : "APN", inputs, 0);
        DiagnosticsInternal.runAtomicActivity(recorder.activity, recorder);
        long end = System.currentTimeMillis() + 20000;
        while (!recorder.done.await(10, TimeUnit.MILLISECONDS)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    private static class Recorder implements IAtomicActivityCallback {
        AtomicActivity activity;
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final Map<String, AtomicActivityElementStatus> statuses = new HashMap<>();
        final CountDownLatch done = new CountDownLatch(1);

        public void onAtomicActivityStarted(AtomicActivity a) {
        }

        public void onAtomicActivityFinished(AtomicActivity a) {
            events.add("finished");
        }

        public void onAtomicActivityError(AtomicActivity a, AtomicActivityError error) {
            events.add("error " + error);
        }

        public AtomicActivityElementStatus getAtomicActivityStatus(String uuid) {
            return statuses.get(uuid);
        }

        public void saveAtomicActivity(AtomicActivity a) {
        }

        public synchronized void saveAtomicActivityStatus(String uuid, AtomicActivityElementStatus status) {
            statuses.put(uuid, status);
            // The activity saves FINISHED last, after its callback.
            if (status == AtomicActivityElementStatus.FINISHED) {
                done.countDown();
            }
        }
    }
}
