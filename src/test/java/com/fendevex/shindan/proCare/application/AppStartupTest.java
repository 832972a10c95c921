package com.fendevex.shindan.proCare.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dordefen.bonsai.Bonsai;
import com.dordefen.bonsai.BonsaiReset;
import com.dordefen.bonsai.loggers.FileLogger;
import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.diagnostics.results.ResultTypes;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.di3.AppHolder;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Launching the app runs its start-up: SDK and file log, then the data, business and cross layers in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartupTest.LocalApp.class)
public class AppStartupTest {

    /** The app, with its flow server setting pointed at this machine, recording what its listeners hear. */
    public static class LocalApp extends App {
        final List<Object> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onCreate() {
            AppConfig.ServerConfig.baseUrl = "http://127.0.0.1:9";
            // Bonsai keeps the context of the first app in a static field; this JVM has run others
            BonsaiReset.clear();
            super.onCreate();
        }

        @Override
        public void onResultLevel(ResultTypes.ResultLevel level) {
            super.onResultLevel(level);
            heard.add(level);
        }

        @Override
        public void onResult(BaseLayer.LayerState state) {
            super.onResult(state);
            heard.add(state);
        }
    }

    @Test
    public void startBuildsEveryLayerInOrder() throws Exception {
        LocalApp app = (LocalApp) RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 20000;
        while (!app.heard.contains(ResultTypes.ResultLevel.Layers) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        assertEquals(Arrays.<Object>asList(ResultTypes.ResultLevel.General, BaseLayer.LayerState.Data,
                BaseLayer.LayerState.Business, ResultTypes.ResultLevel.Layers), app.heard);
        assertNotNull(DiagnosticsSDK.getContext());
        assertTrue(Bonsai.containsLogger(FileLogger.class));
        // data layer: encrypted preferences reachable through the app holder
        assertTrue(AppHolder.PrefsHelper.hasValue(PreferenceKey.AUTH_KEY, "code-1"));
        assertEquals("code-1", AppHolder.PrefsHelper.getValue(PreferenceKey.AUTH_KEY).get());
        // business layer: the screens' way to the workflow
        assertNotNull(AppInjector.getInstance().getWorkflowHandler());
    }
}
