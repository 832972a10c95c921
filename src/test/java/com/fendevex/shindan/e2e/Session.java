package com.fendevex.shindan.e2e;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dordefen.bonsai.BonsaiReset;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.di2.WorkFlowEngine;
import com.fendevex.shindan.proCare.layers.network.MessageListener;
import com.fendevex.shindan.proCare.layers.network.NetworkApp;
import com.fendevex.shindan.proCare.layers.network.NetworkManager;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.RetrofitNetworkProvider;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as its host starts it (manifest App, launcher MainActivity), and the user's side of a session. */
final class Session {

    final MainActivity activity;
    /** Tags of the screens shown so far, in order. */
    final List<String> screens = new CopyOnWriteArrayList<>();
    private final StandIns standIns;

    /** Starts the app (lazily made: the stand-ins' settings are in place) and its launcher activity. */
    Session(StandIns standIns) throws Exception {
        this.standIns = standIns;
        forgetApp();
        RuntimeEnvironment.getApplication();
        network(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                        screens.add(fragment.getTag());
                    }
                }, false);
        activity = controller.setup().get();
    }

    /**
     * An app leaves its log, workflow, network session and listeners in static fields, which the
     * next app in the same JVM would take for its own: its workflow stops listening to the storage
     * observers all apps share, its socket is closed (it would reconnect and log for ever) and the
     * fields are cleared. Called before an app starts and once a test is done with it.
     */
    static void forgetApp() {
        WorkflowHandler previous = AppInjector.getInstance().getWorkflowHandler();
        if (previous != null) {
            ReflectionHelpers.<Subscription>getField(previous, "subscriptions").unsubscribe();
        }
        Object manager = ReflectionHelpers.getField(NetworkSession.getInstance(), "manager");
        if (manager instanceof RetrofitNetworkProvider
                && ReflectionHelpers.getField(manager, "socket") != null) {
            ReflectionHelpers.<io.socket.client.Socket>getField(manager, "socket").close();
        }
        ReflectionHelpers.setField(AppInjector.getInstance(), "component", null);
        ReflectionHelpers.setField(NetworkSession.getInstance(), "manager", null);
        ReflectionHelpers.setStaticField(NetworkManager.class, "listeners", new HashMap<String, List<MessageListener>>());
        BonsaiReset.clear();
    }

    /**
     * The test's own call past the licence check: the engine, waiting on the login screen, is handed
     * an accepted authentication result as if the licence service had sent it.
     */
    static void handEngineAuthentication() throws Exception {
        AuthenticationResponse.AppInfo app = new AuthenticationResponse.AppInfo();
        app.features = Arrays.asList(8, 64, 32);
        AuthenticationResponse result = new AuthenticationResponse();
        result.apps = Collections.singletonList(app);
        result.diagnosticId = "e2e-customer";
        NetworkApp.authenticated((WorkFlowEngine) AppInjector.getInstance().getWorkflowHandler(), result);
    }

    /** The fragment on screen under the tag the app gave it. */
    Fragment shown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isResumed() ? fragment : null;
    }

    /** The host's connectivity: the active network and the system's sticky CONNECTIVITY_ACTION broadcast. */
    @SuppressWarnings("deprecation")
    static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The text of the snackbar on screen, or null. */
    String snackbar() {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text != null && text.isShown() ? text.getText().toString() : null;
    }

    /** How many of the flow server's answers hold this part. */
    int count(String part) {
        return (int) standIns.flow.answers().stream().filter(answer -> answer.contains(part)).count();
    }

    /** Asserts the flow server heard an answer holding all these parts. */
    void heard(String... parts) {
        for (String answer : standIns.flow.answers()) {
            if (Arrays.stream(parts).allMatch(answer::contains)) {
                return;
            }
        }
        throw new AssertionError("no answer with " + Arrays.toString(parts) + " in " + standIns.flow.answers());
    }

    /** Waits until the screen under this tag is on display (resumed, not only shown once); the screen. */
    Fragment await(String tag) throws Exception {
        idleUntil(() -> shown(tag) != null);
        assertTrue(tag + " not shown; shown " + screens + ", the flow server heard " + standIns.flow.answers(),
                shown(tag) != null);
        return shown(tag);
    }

    /** A view of the screen's binding, by its field name. */
    View view(Fragment screen, String name) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "binding"), name);
    }

    /** The SDK test screen the app starts (with FLAG_ACTIVITY_NEW_TASK), once started, then shown. */
    static Activity sdkScreen(Class<? extends Activity> holder) throws Exception {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        assertEquals(holder.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(holder, started[0]).setup().get();
    }

    /** Taps the view with this id once the user can see it. */
    static void tapWhenShown(Activity screen, int id) throws Exception {
        idleUntil(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown());
        assertTrue(screen.findViewById(id).performClick());
    }

    /**
     * Robolectric repeats an endless animation once only. The testing screen loops its animation
     * while the tests run and decides at each repeat whether they are done: once the app has
     * told it so, the test gives it the repeat the host would.
     */
    static void repeatOnceDone(Fragment testing) throws Exception {
        idleUntil(() -> ReflectionHelpers.getField(testing, "allTestsCompleted"));
        ValueAnimator animator = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(testing, "animationView"), "lottieDrawable"), "animator");
        ((Animator.AnimatorListener) testing).onAnimationRepeat(animator);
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
