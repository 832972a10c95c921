package com.fendevex.shindan.proCare.presentation;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dordefen.bonsai.BonsaiReset;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.di2.WorkFlowEngine;
import com.fendevex.shindan.proCare.di3.AppHolder;
import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.layers.network.RetrofitNetworkProvider;
import com.fendevex.shindan.proCare.layers.network.dto.ResponseEnvelope;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.stubs.flowserver.FlowServerStandIn;
import com.fendevex.stubs.licenceservice.LicenceServiceStandIn;
import com.squareup.moshi.Moshi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with its server settings pointed at this machine: the flow server is the stand-in with
 * no workloads of its own (it records what the app sends), the licence service its stand-in (it
 * refuses every code), the other HTTP services a closed local port. Starts MainActivity as the
 * launcher does, and emits screens through the engine.
 */
public class ScreensApp extends App {

    private static FlowServerStandIn flowServer;
    private static String flowServerUrl;
    static LicenceServiceStandIn licence;
    private static String licenceUrl;
    /** The tags of the screens MainActivity showed (their views created), in order. */
    static final List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        try {
            if (flowServer == null) {
                flowServer = new FlowServerStandIn("[]");
                flowServerUrl = flowServer.start(0);
                licence = new LicenceServiceStandIn();
                licenceUrl = licence.start(0);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        AppConfig.ServerConfig.baseUrl = flowServerUrl;
        RetrofitNetworkProvider.licenseUrl = licenceUrl;
        RetrofitNetworkProvider.customizationUrl = "http://127.0.0.1:9";
        RetrofitNetworkProvider.diagnosticUrl = "http://127.0.0.1:9";
        // the logger and the workflow of an earlier test's app are not this one's
        try {
            BonsaiReset.init();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppInjector.getInstance().inject(null);
        // the login screen keeps its background snapshot for the process, and an earlier app's
        // would keep this one's code field disabled
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.fendevex.shindan.proCare.presentation.login.LoginFragment.class, "blurredBackground", null);
        // animation frames come only as a test runs the main looper's clock on
        ShadowChoreographer.setPaused(true);
        super.onCreate();
    }

    /** The launcher activity that launch started last. */
    private static ActivityController<MainActivity> launched;

    /** Starts the launcher activity right after the application is made, as the host does. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        launched = created(null).start().postCreate(null).resume().visible();
        return launched;
    }

    /**
     * Turns the device: the launcher activity is made again as on a configuration change, the
     * fragments it kept handed on; returns the new one. The relaunch ends by giving the new window
     * the focus, which needs a drawn frame, and frames here come only as a test runs the clock on:
     * that last step is left out.
     */
    static MainActivity turn() {
        try {
            launched.recreate();
        } catch (NullPointerException noFrameYet) {
            // the new activity is resumed and visible
        }
        return launched.get();
    }

    /**
     * Creates the launcher activity without running the main looper; the screens shown from then
     * on are recorded in shown. With a code, as an earlier run would have left it, the code is
     * stored first, once the start-up has made the preferences.
     */
    static ActivityController<MainActivity> created(String storedCode) throws InterruptedException {
        if (storedCode != null) {
            long deadline = System.currentTimeMillis() + 20000;
            while (AppInjector.getInstance().getWorkflowHandler() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            AppHolder.PrefsHelper.hasValue(PreferenceKey.AUTH_KEY, storedCode);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        shown.clear();
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, android.view.View v, android.os.Bundle state) {
                shown.add(f.getTag());
            }
        }, false);
        return controller.create();
    }

    /**
     * Runs the main looper, its clock going on about as fast as the wall clock (animations play),
     * until the condition holds (the workflow works on other threads).
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        idleUntil(condition, 20);
    }

    /** As idleUntil with the main looper's clock going on slowly, a millisecond a step: animations all but stand still. */
    static void idleSlowlyUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        idleUntil(condition, 1);
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> condition, long stepMillis) throws Exception {
        long deadline = System.currentTimeMillis() + 40000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
            Thread.sleep(20);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
    }

    /**
     * Starts the app from the launcher and takes its engine past the licence check: the login
     * screen's code is sent, and while the licence call is under way (its answer comes through the
     * main looper, which is not run meanwhile) the test hands the engine an authentication result.
     * Returns once the engine waits for the flow server's workloads.
     */
    static MainActivity launchBehindLicence() throws Exception {
        final MainActivity activity = launch().get();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null);
        WorkFlowEngine engine = engine();
        engine.send(new Payload<>("12345", Payload.PayloadType.AUTHENTICATION_CODE));
        waitForState("AUTHENTICATING");
        AuthenticationResponse session = new AuthenticationResponse();
        session.diagnosticId = "test-customer";
        Method onAuthenticated = WorkFlowEngine.class.getDeclaredMethod("onAuthenticated", AuthenticationResponse.class);
        onAuthenticated.setAccessible(true);
        onAuthenticated.invoke(engine, session);
        idleUntil(() -> inState("WAITING_INTERACTION") && lastAnswer().startsWith("startSession"));
        assertTrue(inState("WAITING_INTERACTION"));
        return activity;
    }

    /**
     * Emits one server screen: the DynamicPrologue JSON (single quotes for double) goes with the
     * correlation id "<tag>-id" in a workloadUpdated envelope (status 0) to the engine's workload
     * interactor, whose WorkloadResponseMapper hands it on to the engine. Returns the fragment
     * shown under the tag.
     */
    static <F extends Fragment> F emit(MainActivity activity, String tag, String screenJson) throws Exception {
        emitWorkload("0", "[{'CorrelationId':'" + tag + "-id','OperationResultInvokers':[],'DynamicPrologue':" + screenJson + "}]");
        return shownFragment(activity, tag);
    }

    /** Hands the engine's workload interactor a workloadUpdated envelope with the status code and actions. */
    static void emitWorkload(String status, String actions) throws Exception {
        String envelope = "{'context':{'sessionId':'s1','peerId':'p1'},'status':{'errorCode':" + status + "},'data':{'Actions':" + actions + "}}";
        ResponseEnvelope response = new Moshi.Builder().build().adapter(ResponseEnvelope.class).fromJson(envelope.replace('\'', '"'));
        Field interactor = WorkFlowEngine.class.getDeclaredField("workloadProcessor");
        interactor.setAccessible(true);
        ((WorkloadInteractor) interactor.get(engine())).onMessage("workloadUpdated", response);
    }

    /** Runs the main looper until a fragment with a view is shown under the tag, and returns it. */
    static <F extends Fragment> F shownFragment(final MainActivity activity, final String tag) throws Exception {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (F) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** What the app sent the flow server so far, each as "event json". */
    static List<String> answers() {
        return flowServer.answers();
    }

    /** The last message the app sent the flow server, or "" before the first; read from one copy, as the server adds more. */
    private static String lastAnswer() {
        List<String> answers = answers();
        return answers.isEmpty() ? "" : answers.get(answers.size() - 1);
    }

    /** The messages sent after the first count, from one copy of the list, as the server adds more. */
    private static List<String> answersAfter(int count) {
        List<String> answers = answers();
        return answers.subList(count, answers.size());
    }

    /**
     * Runs the main looper until one of the messages the app sent the flow server after the first
     * count is a processWorkload holding the JSON part (single quotes for double), and checks it.
     */
    static void assertSent(final int count, final String part) throws Exception {
        idleUntil(() -> sent(count, part));
        assertTrue(answersAfter(count).toString(), sent(count, part));
    }

    /** Whether a processWorkload after the first count messages holds the JSON part (single quotes for double). */
    static boolean sent(int count, String part) {
        for (String answer : answersAfter(count)) {
            if (answer.startsWith("processWorkload ") && answer.contains(part.replace('\'', '"'))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a shown TextView under the view holds the text. */
    static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.getVisibility() == android.view.View.VISIBLE
                && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of the class under the view (depth first), or null. */
    static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a finger does: down and up at its middle, dispatched from its parent. */
    static void tap(android.view.View view) {
        android.view.ViewGroup parent = (android.view.ViewGroup) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Records every text the views are given from now on (a text shown only briefly included). */
    static List<String> textsSet(android.widget.TextView... views) {
        final List<String> texts = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (android.widget.TextView view : views) {
            view.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    texts.add(text.toString());
                }

                @Override
                public void afterTextChanged(android.text.Editable text) {
                }
            });
        }
        return texts;
    }

    static WorkFlowEngine engine() {
        return (WorkFlowEngine) AppInjector.getInstance().getWorkflowHandler();
    }

    static boolean inState(String state) throws Exception {
        Field fsm = WorkFlowEngine.class.getDeclaredField("fsm");
        fsm.setAccessible(true);
        Object current = ((FSM<?, ?>) fsm.get(engine())).getState();
        return state.equals(String.valueOf(current));
    }

    /** Waits, without running the main looper, until the engine's state machine is in the state. */
    private static void waitForState(final String state) throws Exception {
        waitFor(() -> inState(state));
        assertTrue(state, inState(state));
    }

    /** Waits, without running the main looper, until the condition holds. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
    }

    /**
     * Checks that no two visible texts or buttons under the view overlap in the window once laid
     * out; a text that lies on a button beside it is that button's label.
     */
    static void assertNothingOverlaps(android.view.View screen) {
        android.view.View root = screen.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(root.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(root.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        List<android.view.View> items = new java.util.ArrayList<>();
        textsAndButtons(screen, items);
        for (int i = 0; i < items.size(); i++) {
            for (int j = i + 1; j < items.size(); j++) {
                android.graphics.Rect a = bounds(items.get(i));
                android.graphics.Rect b = bounds(items.get(j));
                if (android.graphics.Rect.intersects(a, b) && !isLabel(items.get(i), a, items.get(j), b)
                        && !isLabel(items.get(j), b, items.get(i), a)) {
                    throw new AssertionError(describe(items.get(i)) + " " + a + " overlaps " + describe(items.get(j)) + " " + b);
                }
            }
        }
    }

    private static void textsAndButtons(android.view.View view, List<android.view.View> items) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view.getWidth() > 0 && view.getHeight() > 0 && (view instanceof android.widget.EditText
                || view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0
                || view.isClickable() && !(view instanceof android.view.ViewGroup))) {
            items.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                textsAndButtons(group.getChildAt(i), items);
            }
        }
    }

    private static android.graphics.Rect bounds(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether the text is a label that lies on the button (a clickable view that is no text) beside it. */
    private static boolean isLabel(android.view.View text, android.graphics.Rect textBounds, android.view.View button, android.graphics.Rect buttonBounds) {
        return text instanceof android.widget.TextView && !text.isClickable() && !(button instanceof android.widget.TextView)
                && button.isClickable() && text.getParent() == button.getParent() && buttonBounds.contains(textBounds);
    }

    private static String describe(android.view.View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        return view instanceof android.widget.TextView ? id + " \"" + ((android.widget.TextView) view).getText() + "\"" : id;
    }
}
