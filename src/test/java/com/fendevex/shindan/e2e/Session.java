package com.fendevex.shindan.e2e;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app as its host starts it (manifest App, launcher MainActivity), and the user's side of a session. */
final class Session {

    final MainActivity activity;
    private final StandIns standIns;

    /** Starts the app (lazily made: the stand-ins' settings are in place) and its launcher activity. */
    Session(StandIns standIns) throws Exception {
        this.standIns = standIns;
        RuntimeEnvironment.getApplication();
        started();
        if (System.getProperty("e2e.log") != null) { org.robolectric.shadows.ShadowLog.stream = System.out; com.dordefen.bonsai.Bonsai.addLogger(new com.dordefen.bonsai.loggers.LogcatLogger(new com.dordefen.bonsai.configurations.LogcatConfiguration())); }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Waits for the app's start-up to end (its last layer hands the network to NetworkSession): the
     * workflow, made on its first use, hears the flow server only when made after that.
     */
    static void started() throws Exception {
        idleUntil(() -> ReflectionHelpers.getField(NetworkSession.getInstance(), "manager") != null);
    }

    /**
     * The test's own call past the licence check: the engine, waiting on the login screen, is handed
     * an accepted authentication result as if the licence service had sent it.
     */
    @SuppressWarnings("unchecked")
    static void handEngineAuthentication() {
        WorkflowHandler engine = AppInjector.getInstance().getCryptoProvider();
        AuthenticationResponse.AppInfo app = new AuthenticationResponse.AppInfo();
        app.features = Arrays.asList(8, 64, 32);
        AuthenticationResponse result = new AuthenticationResponse();
        result.apps = Collections.singletonList(app);
        result.diagnosticId = "e2e-customer";
        Object fsm = ReflectionHelpers.getField(engine, "fsm");
        Class states = ReflectionHelpers.loadClass(engine.getClass().getClassLoader(),
                engine.getClass().getName() + "$WorkflowState");
        Operation1<Object> setState = ReflectionHelpers.getField(fsm, "stateMutator");
        setState.perform(Enum.valueOf(states, "AUTHENTICATING"));
        ReflectionHelpers.callInstanceMethod(engine, "onAuthenticated",
                ClassParameter.from(AuthenticationResponse.class, result));
    }

    /** The fragment on screen under the tag the app gave it. */
    Fragment shown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isResumed() ? fragment : null;
    }

    /** Waits for the screen the app shows under this tag. */
    Fragment await(String tag) throws Exception {
        idleUntil(() -> shown(tag) != null);
        assertNotNull(tag + " not shown; on " + activity.screenName + ", the flow server heard " + standIns.flow.answers(),
                shown(tag));
        return shown(tag);
    }

    /** A view of the screen's binding, by its field name. */
    View view(Fragment screen, String name) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "binding"), name);
    }

    /** A tap on a row of a list, as a finger gives it (down, up). */
    static void tap(android.view.ViewGroup list, int row) {
        android.view.View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper and its clock (the screens' animations) until the condition holds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
