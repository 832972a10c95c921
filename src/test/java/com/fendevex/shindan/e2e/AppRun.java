package com.fendevex.shindan.e2e;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.stubs.flowserver.FlowServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): the host starts the manifest's application (App.onCreate) and
 * the launcher activity, with the stand-ins of stubs/ on 127.0.0.1, runs the main looper and prints
 * each screen the user sees. With -Dcode=CODE the user types the code into the login screen and
 * taps continue; the licence stand-in refuses it and the run prints what the user is shown.
 * Not a *Test class, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRun {

    private MainActivity activity;
    private String shown = "";
    private int toasts;

    @Test
    public void run() throws Exception {
        StandIns standIns = new StandIns(new FlowServerStandIn());
        try {
            // the application is made here, after the settings point at the stand-ins
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("started " + app.getClass().getName() + "; stand-ins on 127.0.0.1");
            // the host starts the launcher activity right away; it waits for the start-up itself
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
            System.out.println("launcher activity " + name);
            activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            // the login screen takes the code once its intro animation has played
            idleUntil(() -> {
                EditText field = activity.findViewById(R.id.center_authentication_edit_text);
                return field != null && field.isEnabled();
            });
            String given = System.getProperty("code");
            if (given == null || given.isEmpty()) {
                System.out.println("no activation code given (-Dcode=...): the run ends on the login screen");
                return;
            }
            // the user allows what the app asks for: its permissions and usage access
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            shadowOf(app).grantPermissions(permissions);
            int[] granted = new int[permissions.length];
            activity.onRequestPermissionsResult(1002, permissions, granted);
            shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                    AppOpsManager.MODE_ALLOWED);
            System.out.println("user allows the permissions asked for and usage access");

            EditText code = activity.findViewById(R.id.center_authentication_edit_text);
            code.requestFocus();
            code.setText(given);
            System.out.println("user types the activation code \"" + given + "\" and taps continue");
            activity.findViewById(R.id.authentication_button).performClick();
            String refusal = activity.getString(R.string.toast_err_auth_invalid);
            idleUntil(() -> shown.contains(refusal));
            System.out.println(shown.contains(refusal) ? "the licence service refused the code (" + standIns.licence.requests().size()
                    + " request): the user is shown \"" + refusal + "\""
                    : "no answer from the licence service");
        } finally {
            standIns.stop();
        }
    }

    /** Runs the main looper (and its clock, for the screens' animations) until the condition holds. */
    private void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            printIfChanged();
            Thread.sleep(20);
        } while (!condition.call() && System.currentTimeMillis() < deadline);
    }

    private void printIfChanged() {
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity == null) {
            return;
        }
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("  (").append(dialog.getClass().getSimpleName()).append(")\n");
            print(dialog.getWindow().getDecorView(), screen);
        }
        String now = screen.toString();
        if (!now.equals(shown)) {
            shown = now;
            System.out.println("== screen " + activity.screenName + "\n" + now);
        }
    }

    /** Texts and buttons of the views the user can see. */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            out.append("  field ").append(id).append(": \"").append(((EditText) view).getText()).append("\"")
                    .append(hint != null ? " (" + hint + ")" : "").append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(view.isClickable() ? "  [" : "  ").append(((TextView) view).getText())
                    .append(view.isClickable() ? "]\n" : "\n");
        } else if (view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            out.append("  [button ").append(id).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
