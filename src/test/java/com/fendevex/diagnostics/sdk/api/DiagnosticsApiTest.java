package com.fendevex.diagnostics.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordefen.bonsai.BonsaiReset;
import com.fendevex.diagnostics.sdk.Diagnostics;
import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.activities.action.keyboard.KeyboardActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardActionFlow;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardResultNode;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.InvalidDefaultsFileException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public facade: Diagnostics.init, the defaults, a test by id and a flow, each ending in DiagnosticsCallback. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsApiTest {

    @Before
    public void uninitialize() throws Exception {
        BonsaiReset.init();
        Field initialized = Diagnostics.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @Test
    public void initDefaultsAndATestByIdThroughTheFacade() throws Exception {
        Recorder early = new Recorder();
        Diagnostics.getSoundTests().getSoundInfo(early);
        assertEquals(Collections.singletonList("error sdk_not_initialized"), early.events);
        try {
            Diagnostics.getSDKDefaults();
            fail();
        } catch (SDKNotInitializedException expected) {
        }

        Diagnostics.init(RuntimeEnvironment.getApplication());

        Diagnostics.setSDKDefaults("{\"instructionsMessage\":{\"title\":{\"fontSize\":31}}}");
        JSONObject defaults = new JSONObject(Diagnostics.getSDKDefaults());
        assertEquals(31, defaults.getJSONObject("instructionsMessage").getJSONObject("title").getInt("fontSize"));
        try {
            Diagnostics.setSDKDefaults("not json");
            fail();
        } catch (InvalidDefaultsFileException expected) {
        }

        Recorder recorder = new Recorder();
        Diagnostics.getSoundTests().getSoundInfo(recorder);
        recorder.await(1);
        assertEquals("started", recorder.events.get(0));
        JSONObject json = new JSONObject(recorder.events.get(1).substring("finished ".length()));
        assertTrue(json.getJSONObject("soundInfo").has("mediaScale"));
    }

    @Test
    public void defaultsWithAnInputSectionOfOnlyTheGrid() throws Exception {
        Diagnostics.init(RuntimeEnvironment.getApplication());
        Diagnostics.setSDKDefaults("{\"input\":{\"grid\":{\"foregroundColor\":\"#6EC6B2\"}}}");
        JSONObject defaults = new JSONObject(Diagnostics.getSDKDefaults());
        assertEquals("#6EC6B2", defaults.getJSONObject("input").getJSONObject("grid").getString("foregroundColor"));
    }

    @Test
    public void flowReportsItsLastActivity() throws Exception {
        Diagnostics.init(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();

        ApiHandler.executeFlow(20000, recorder, new KeyboardActionFlow());

        // The flow runs 3800 and then opens the keys screen of 440; the test answers in the
        // screen's place with the results object it posts.
        Intent screen = null;
        long end = System.currentTimeMillis() + 20000;
        while (screen == null) {
            assertTrue("no screen: " + recorder.events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(KeyboardActionActivityHolder.class.getName(), screen.getComponent().getClassName());
        KeyboardResultNode results = new KeyboardResultNode();
        results.complete = true;
        EventBus.getDefault().post(results);

        recorder.await(1);
        assertEquals(3, recorder.events.size());
        assertEquals("started", recorder.events.get(1));
        JSONObject json = new JSONObject(recorder.events.get(2).substring("finished ".length()));
        assertEquals("false", json.getJSONObject("checkButtons").getString("timedOut"));
    }

    private static class Recorder implements DiagnosticsCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void onTestStarted() {
            events.add("started");
        }

        public void onTestFinished(String json) {
            events.add("finished " + json);
        }

        public void onTestError(String tag) {
            events.add("error " + tag);
        }

        void await(int ends) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (count() < ends) {
                assertTrue("timed out: " + events, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        private int count() {
            int n = 0;
            for (String e : new ArrayList<>(events)) {
                if (!e.equals("started")) {
                    n++;
                }
            }
            return n;
        }
    }
}
