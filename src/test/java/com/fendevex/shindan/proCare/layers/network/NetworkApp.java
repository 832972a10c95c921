package com.fendevex.shindan.proCare.layers.network;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordefen.bonsai.BonsaiReset;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.shindan.diagnostics.results.ResultTypes;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.di2.WorkFlowEngine;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.fendevex.stubs.brandingservice.BrandingServiceStandIn;
import com.fendevex.stubs.flowserver.FlowServerStandIn;
import com.fendevex.stubs.licenceservice.LicenceServiceStandIn;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with its server settings (licence and customization base URLs, flow server base URL)
 * pointed at the stand-ins of stubs/, which run on 127.0.0.1 for the whole test JVM; the flow
 * server plays scenario.json beside this class.
 */
public class NetworkApp extends App {

    static LicenceServiceStandIn licence;
    static FlowServerStandIn flow;
    private static String licenceUrl;
    private static String brandingUrl;
    private static String flowUrl;
    private volatile boolean layersReady;

    @Override
    public void onCreate() {
        try {
            if (licence == null) {
                licence = new LicenceServiceStandIn();
                licenceUrl = licence.start(0);
                brandingUrl = new BrandingServiceStandIn().start(0);
                flow = new FlowServerStandIn(new java.util.Scanner(NetworkApp.class.getResourceAsStream("scenario.json"), "UTF-8")
                        .useDelimiter("\\A").next());
                flowUrl = flow.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        RetrofitNetworkProvider.licenseUrl = licenceUrl;
        RetrofitNetworkProvider.customizationUrl = customizationUrl();
        RetrofitNetworkProvider.diagnosticUrl = "http://127.0.0.1:9";
        AppConfig.ServerConfig.baseUrl = flowUrl;
        // Bonsai, AppInjector and NetworkManager keep the first app's context, the last app's
        // workflow and every app's network listeners in static fields, BrandingConfig the first
        // value of each colour (its logo key cleared once read) and ImageCache the images; this JVM
        // may have run other apps
        AppInjector.getInstance().inject(null);
        NetworkManager.listeners.clear();
        ReflectionHelpers.setStaticField(BrandingConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        String[] keys = ReflectionHelpers.getStaticField(BrandingConfig.class, "propertyKeys");
        if (Arrays.asList(keys).contains("")) {
            keys[Arrays.asList(keys).indexOf("")] = "branding.logo";
        }
        BonsaiReset.clear();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // later apps in this JVM run without this one's workflow, listeners and flow connection
        WorkFlowEngine engine = (WorkFlowEngine) AppInjector.getInstance().getWorkflowHandler();
        try {
            if (engine != null) {
                engine.stop();
            }
        } catch (IllegalArgumentException stoppedBefore) {
            // the engine stops itself when it terminates; a second stop finds no receiver
        }
        AppInjector.getInstance().inject(null);
        if (NetworkSession.getInstance().manager instanceof RetrofitNetworkProvider) {
            close(ReflectionHelpers.getField(NetworkSession.getInstance().manager, "socket"));
        }
        NetworkManager.listeners.clear();
        super.onTerminate();
    }

    @Override
    public void onResultLevel(ResultTypes.ResultLevel level) {
        super.onResultLevel(level);
        layersReady |= level == ResultTypes.ResultLevel.Layers;
    }

    /** Closes a provider's flow server connection without its events reaching a later app. */
    static void close(io.socket.client.Socket socket) {
        socket.off();
        socket.close();
    }

    /** Where the app looks for its customization service. */
    String customizationUrl() {
        return brandingUrl;
    }

    /**
     * Waits for the start-up's layers (the network one last), then for the engine, made on its
     * first use, to listen to network events (its interactor and the two storage observers), which
     * it starts doing on a thread of its own.
     */
    static WorkFlowEngine engine() throws Exception {
        NetworkApp app = (NetworkApp) RuntimeEnvironment.getApplication();
        idleUntil(() -> app.layersReady);
        AppInjector.getInstance().getWorkflowHandler();
        idleUntil(() -> NetworkManager.listeners.containsKey("networkEvent") && NetworkManager.listeners.get("networkEvent").size() >= 3);
        return (WorkFlowEngine) AppInjector.getInstance().getWorkflowHandler();
    }

    /**
     * Past the licence check by the test's own call: the engine, waiting in AUTHENTICATING for the
     * licence answer, is handed the given authentication result.
     */
    public static void authenticated(WorkFlowEngine engine, AuthenticationResponse response) throws Exception {
        FSM<?, ?> fsm = ReflectionHelpers.getField(engine, "fsm");
        Class<? extends Enum> states = (Class<? extends Enum>) Class.forName(WorkFlowEngine.class.getName() + "$WorkflowState");
        ReflectionHelpers.<com.fendevex.diagnostics.sdk.fsm.Operation1<Object>>getField(fsm, "stateMutator")
                .perform(Enum.valueOf(states, "AUTHENTICATING"));
        ReflectionHelpers.callInstanceMethod(engine, "onAuthenticated",
                ReflectionHelpers.ClassParameter.from(AuthenticationResponse.class, response));
    }

    /** A licence answer as the server would give it for this app, with the three allowed features. */
    static AuthenticationResponse licensed() {
        AuthenticationResponse response = new AuthenticationResponse();
        AuthenticationResponse.AppInfo app = new AuthenticationResponse.AppInfo();
        app.name = "Mobile ProCare";
        app.features = Arrays.asList(8, 64, 32);
        response.apps = Arrays.asList(app);
        response.diagnosticId = "customer-7";
        return response;
    }

    /** The system's connectivity broadcast, after setting whether the active network is up. */
    static void connectivity(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds; the network works on other threads. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
