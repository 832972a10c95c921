/*
 * Fragment that exercises the key backlight for inputs.timeout milliseconds and then reports back
 * to its holder. onCreate reads the "button_key_light" system setting. If the setting exists and
 * the SDK is below M, a 1500 ms timer toggles that setting; otherwise each tick runs the next
 * shell input command on a new thread. onPause and the final timer tick both cancel the timer and
 * write the saved setting back. The timeout is reported through listener.onRetry and the back
 * button through listener.onFinished, both with the results object handed in by newInstance.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.BacklightActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.dordefen.bonsai.Bonsai;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class BacklightActionFragmentScreen extends BaseGenericActionFragment<BacklightActionResults> {

    /**
     * This field is static and set by newInstance, so it holds the object from the most recent
     * newInstance call and is shared by every instance. It is not stored in the arguments Bundle.
     */
    private static BacklightActionResults sharedResults;
    private Timer keyTimer;
    private ActionInputsWithTimeout inputs;
    long startTime;
    /**
     * Advanced by each mock command thread and never reset. Its value modulo three picks the
     * command: 0 is the swipe, 1 the tap, 2 the keyevent, and 3 the swipe again.
     */
    int commandIndex;
    private static final String[] keyCommands =
            {"input swipe 200 900 200 300", "input tap 0 0", "input keyevent 4"};

    /**
     * The next toggle value: true writes -1 and false writes 0. It is not reset on resume, so a
     * new timer continues the pattern where the last one stopped.
     */
    boolean lightOn = true;
    /**
     * MIN_VALUE + 1 serves as a "not found" value. readInitialLightValue passes it as the default,
     * so a stored value equal to it also counts as missing.
     */
    int initialLightValue = Integer.MIN_VALUE + 1;
    /**
     * True only when the setting was found and the SDK is below M. It chooses between toggling the
     * setting and running shell input commands.
     */
    boolean hasSettingsKey = false;

    /**
     * inputs and parameters travel in the arguments under fixed keys; results are kept only in the
     * static field.
     */
    public static BacklightActionFragmentScreen newInstance(ActionInputsWithTimeout inputs,
                      BacklightActionResults results, BaseGenericActionParameters parameters) {
        BacklightActionFragmentScreen fragment = new BacklightActionFragmentScreen();
        sharedResults = results;
        Bundle args = new Bundle();
        args.putParcelable("BaseGenericActionParameters", parameters);
        args.putParcelable("ActionInputsWithTimeout", inputs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance.
        inputs = getArguments().getParcelable("ActionInputsWithTimeout");
        // Read in onCreate, before any onResume, so hasSettingsKey and the saved value are ready
        // before the timer first acts. getActivity() must already be attached at this point.
        readInitialLightValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d("BacklightActionFragmentScreen", "onCreateView");

        if (container == null) {
            Bonsai.d("BacklightActionFragmentScreen", "container == null");
        }

        // attachToRoot is false because the fragment manager adds the returned view itself. A null
        // container is only logged.
        this.view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both branches only log. The real work starts in startTimer, and each resume creates a
        // new Timer that onPause cancels.
        if (hasSettingsKey) {
            Bonsai.d("BacklightActionFragmentScreen", "change keyboard light settings");
        } else {
            // simulate key press
            Bonsai.d("BacklightActionFragmentScreen", "mock keycode back event");
        }

        startTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        bindBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the key timer and restores the saved light value whenever the fragment leaves the
        // foreground, so the setting is not left in a toggled state.
        restoreSettings();
    }

    @Override
    public long getDelay() {
        // The whole action lasts inputs.timeout milliseconds, and startTimer measures the time
        // left against the same value.
        return inputs.timeout;
    }

    @Override
    public void onTimerTick() {
        // Restores before notifying, so the setting is back to its saved value when the holder
        // moves on. A later onPause repeats the restore; the second Timer.cancel has no effect.
        restoreSettings();
        notifyFinished();
    }

    @Override
    public void onBackPressed() {
        // Marks the shared results as canceled and reports through onFinished, which the holder
        // maps to its canceled event.
        sharedResults.hasUserCanceled = true;
        listener.onFinished(0, sharedResults);
    }

    private void startTimer() {
        this.startTime = System.currentTimeMillis();
        keyTimer = new Timer();
        // The task runs on the Timer's own thread, first at once and then every 1500 ms, until
        // restoreSettings cancels it.
        keyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This is the time elapsed since startTime; timeLeft below holds what is left of
                // inputs.timeout. With a 10000 ms timeout, the tick at 7500 ms leaves 2500 and
                // acts, while the tick at 9000 ms leaves 1000 and is skipped.
                long elapsed = System.currentTimeMillis() - startTime;
                long timeLeft = inputs.timeout - elapsed;
                Bonsai.d("BacklightActionFragmentScreen", "time remaining for action: " + timeLeft);

                // only act while more than two seconds remain
                if (timeLeft > 2000) {
                    onKeyTimerTick();
                }
            }
        }, 0, 1500);
    }

    /**
     * Runs on the timer thread. When the setting is present, successive ticks write -1, 0, -1 and
     * so on; otherwise each tick launches one shell command.
     */
    private void onKeyTimerTick() {
        if (hasSettingsKey) {
            setKeyboardLight(lightOn ? -1 : 0);
            lightOn = !lightOn;
        } else {
            mockKeyEvent();
        }
    }

    private void mockKeyEvent() {
        // Each command runs on its own thread, so the timer thread does not wait for the process.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process proc = null;
                try {
                    String command = BacklightActionFragmentScreen.keyCommands[commandIndex++ % BacklightActionFragmentScreen.keyCommands.length];
                    // Runtime.exec(String) splits the string on whitespace into the program and
                    // its arguments.
                    proc = Runtime.getRuntime().exec(command);
                    BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                    String line;
                    StringBuilder total = new StringBuilder();
                    // Reads the command's standard output to the end; it is used only for the log
                    // line.
                    while ((line = br.readLine()) != null) {
                        total.append(line);
                    }
                    br.close();
                    Bonsai.d("BacklightActionFragmentScreen", "mock key event=" + command + ", result=" + total.toString());

                } catch (Exception e) {
                    // A failure to start or read the process is logged and dropped, and that tick
                    // has no other effect.
                    Bonsai.d("BacklightActionFragmentScreen", "mockKeyEvent error : " + e.toString());
                } finally {
                    // proc stays null if exec itself threw; otherwise the process is destroyed
                    // whether or not reading succeeded.
                    if (proc != null) {
                        proc.destroy();
                    }
                }
            }
        });

        thread.start();

    }

    private void setKeyboardLight(int brightness) {
        // Below M the value is written to the system settings; from M onward nothing is written
        // and only a message is logged.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            Bonsai.d("BacklightActionFragmentScreen", "setLight value: " + brightness);
            Settings.System.putInt(getActivity().getContentResolver(), "button_key_light", brightness);
        }else{
            Bonsai.d("BacklightActionFragmentScreen", "setLight cant chang private setting with settings provider");
        }


    }

    private void restoreSettings() {
        Bonsai.i("BacklightActionFragmentScreen", "onFinishAction");

        // keyTimer is null if onResume has not run yet.
        if (keyTimer != null) {
            keyTimer.cancel();
        }

        if (hasSettingsKey) {
            Bonsai.i("BacklightActionFragmentScreen", "changing back to initial settings value");
            // Writes back the value read in onCreate, returning the system setting to what it was
            // before the test.
            setKeyboardLight(initialLightValue);
        }
    }

    private void notifyFinished() {
        // Reports the end of the timed action through onRetry, which the holder turns into its
        // finish event.
        listener.onRetry(0, sharedResults);
    }

    private void readInitialLightValue() {
        initialLightValue = Settings.System.getInt(
                getActivity().getContentResolver(),
                "button_key_light",
                Integer.MIN_VALUE + 1);
        // & evaluates both sides, and the result is true only when the setting was found and the
        // SDK is below M. For example, a stored 1 on an older SDK gives true, while a missing
        // setting gives false.
        this.hasSettingsKey = (initialLightValue != Integer.MIN_VALUE + 1) & (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M);
        Bonsai.d("BacklightActionFragmentScreen", "initialLightValue: " + initialLightValue + " ,hasSettingsKey: " + hasSettingsKey );
    }
}
