package com.fendevex.shindan.proCare.layers.network;

import android.Manifest;
import android.content.Intent;

import com.fendevex.shindan.proCare.di2.WorkFlowEngine;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.workflow.model.WorkflowResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Behind the licence check (the engine handed an authentication result by the test): branding from
 * the branding stand-in or the bundled asset, then a session with the flow server stand-in, whose
 * workloads become the engine's screens and tests and whose answers come back as processWorkload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkApp.class)
public class SessionTest {

    private WorkFlowEngine engine;
    private final List<WorkflowResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void behindLogin() throws Exception {
        // the permissions the login screen asked for, granted by the user
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        engine = NetworkApp.engine();
        engine.observeResults().subscribe(results::add);
        NetworkApp.connectivity(true);
    }

    @Test
    public void sessionRunsTheScenario() throws Exception {
        int seen = NetworkApp.flow.answers().size();
        NetworkApp.authenticated(engine, NetworkApp.licensed());

        // branding from the stand-in, its logo fetched over HTTP by the download service through Glide
        NetworkApp.idleUntil(() -> BrandingConfig.isInitialized() && BrandingConfig.getInstance().getColor("CTA") != null);
        assertEquals(0xFFE65100, BrandingConfig.getInstance().getColor("CTA").getArgb());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManagerService.class.getName(), download.getComponent().getClassName());
        assertEquals("branding.logo", ((ImageDescriptor) download.getParcelableExtra("imageDescriptor")).key);
        // the system starts it only if the app declares it
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(download, 0));
        Robolectric.buildIntentService(DownloadManagerService.class, download).create().handleIntent();
        NetworkApp.idleUntil(() -> ImageCache.getInstance().getBitmap("branding.logo") != null);

        // startSession, then the first workload shown as its screen
        NetworkApp.idleUntil(() -> screens().contains(ScreenId.TESTING_SCREEN_ID));
        assertTrue(NetworkApp.flow.answers().get(seen).contains("\"customerId\":\"customer-7\""));
        // the screen's answer, then the feature list the next workload asks for
        engine.send(new Payload<>(null, Payload.PayloadType.EMPTY));
        NetworkApp.idleUntil(() -> answer(seen, "\"features\":\"(8),(64),(32),\"") != null);
        assertTrue(NetworkApp.flow.answers().get(seen + 1), NetworkApp.flow.answers().get(seen + 1)
                .matches("processWorkload \\{\"Results\":\\[\\{[^{]*\"CorrelationId\":\"screen-testing\".*"));
        assertTrue(answer(seen, "features").contains("\"CorrelationId\":\"send-features\""));

        // the next workload's three tests run and each result goes back; then the last screen
        for (String test : new String[] {"test-battery", "test-memory", "test-storage"}) {
            NetworkApp.idleUntil(() -> answer(seen, "\"CorrelationId\":\"" + test + "\"") != null);
            assertTrue(answer(seen, test), answer(seen, test).matches("processWorkload .*\"Parameters\":\\{\"\\d+\":\\{\"ResultStatus\".*"));
        }
        NetworkApp.idleUntil(() -> screens().contains(ScreenId.END_SESSION_SCREEN_ID));
    }

    /** The first answer the flow server got since the given count that contains the text. */
    private static String answer(int from, String text) {
        List<String> answers = NetworkApp.flow.answers();
        for (String answer : answers.subList(from, answers.size())) {
            if (answer.contains(text)) {
                return answer;
            }
        }
        return null;
    }

    /** The app without a customization service: the bundled branding, and the session still opens. */
    public static class NoBrandingApp extends NetworkApp {
        @Override
        String customizationUrl() {
            return "http://127.0.0.1:9";
        }
    }

    @Test
    @Config(application = NoBrandingApp.class)
    public void brandingFallsBackToTheAsset() throws Exception {
        NetworkApp.authenticated(engine, NetworkApp.licensed());
        NetworkApp.idleUntil(() -> screens().contains(ScreenId.TESTING_SCREEN_ID));
        assertEquals(0xFF1565C0, BrandingConfig.getInstance().getColor("CTA").getArgb());
    }

    private List<ScreenId> screens() {
        List<ScreenId> screens = new java.util.ArrayList<>();
        for (WorkflowResult result : results) {
            screens.add(result.getScreen());
        }
        return screens;
    }
}
