/*
 * Shows a looping animation and a countdown while a Yosoku runner measures the battery, then sends
 * results to the host activity through listener.onDismissed, or through onFinished on back press.
 * When inputs.enabled is set, the runner result goes to a server and its BatteryHealth label
 * becomes the status; otherwise the results go out as they are. Runner and server callbacks, the
 * timer and the back button can all report. resultSent, guarded by stateLock, makes the
 * runner-end, server and error paths skip sending once it is set. Inputs and results live in
 * static fields shared by every instance.
 */
package com.fendevex.diagnostics.sdk.activities.action.battery;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthResults;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.yosoku.Yosoku;
import com.dordefen.yosoku.runner.ext.IServerResultCallback;
import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;
import com.dordefen.yosoku.runner.ext.YosokuRunnerResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryHealthActionFragmentScreen extends BaseFragmentActionUI<BatteryHealthResults> {
    /**
     * Static, so newInstance can hand over results without the arguments Bundle, and every
     * instance shares the same objects.
     */
    public static BatteryHealthInputs inputs;
    public static BatteryHealthResults results;
    protected ViewGroup rootView;
    private Yosoku yosoku;

    private TextView progressText;

    private YosokuRunnerResult runnerResult;

    LottieAnimationView animationView;
    LottieAnimationView lowLevelAnimationView;

    private long serverTimeoutMs = 10000;

    private final long tickIntervalMs = 1000;

    /**
     * Key read from the JSON reply of the server; the three labels below are matched against its
     * value ignoring case.
     */
    private final String batteryHealthKey = "BatteryHealth";
    private final String goodLabel = "Good";
    private final String fairLabel = "Fair";
    private final String badLabel = "Bad";
    private final String unknownLabel = "Unknown";


    public volatile boolean isRunning = false;
    public volatile boolean isCancelling = false;

    public boolean useRunnerResult = false;
    private final Object stateLock = new Object();
    /**
     * Set once a result or cancel has gone to the host. Within this class it is read and written
     * only through isResultSent and markResultSent, under stateLock.
     */
    public boolean resultSent = false;

    public static BatteryHealthActionFragmentScreen newInstance(BatteryHealthInputs inputs, BatteryHealthResults results) {
        // results goes into the static field directly. Only inputs travel in the Bundle, and
        // onCreate reads them back into the static field.
        BatteryHealthActionFragmentScreen.results = results;
        BatteryHealthActionFragmentScreen fragment = new BatteryHealthActionFragmentScreen();

        Bundle args = new Bundle();
        args.putParcelable("BatteryHealthInputs", inputs);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yosoku = new Yosoku(getContext().getApplicationContext());

        inputs = getArguments().getParcelable("BatteryHealthInputs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d("BatteryHealthActionFragmentScreen", "onCreateView");

        contentView = createView();
        return contentView;
    }

    private View createView() {
        rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.celle__layout_battery_test_percent_fragment, null);

        progressText = (TextView) rootView.findViewById(R.id.text_progress);

        animationView = (LottieAnimationView) rootView.findViewById(R.id.animation_view);
        lowLevelAnimationView = (LottieAnimationView) rootView.findViewById(R.id.animation_view_low_lvl);

        // On JELLY_BEAN_MR2 or later, animationView plays; older devices hide it and play
        // lowLevelAnimationView instead. stopAnimation uses the same test to cancel whichever view
        // was started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // High Level API support
            animationView.setAnimation("Sivuvator_Inverted_QA_10.json");
            animationView.loop(true);
            animationView.playAnimation();
        }
        else {
            animationView.setVisibility(View.INVISIBLE);
            lowLevelAnimationView.setVisibility(View.VISIBLE);
            // Low Level API support
            lowLevelAnimationView.setAnimation("Sivuvator_Inverted_QA_10.json");
            lowLevelAnimationView.loop(true);
            lowLevelAnimationView.playAnimation();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Measurement starts on every resume, so returning to the fragment starts a new runner.
        startMeasurement();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setProgressVisible(boolean isVisible) {
        progressText.setText("");

        int progressVisibility = View.GONE;
        if (isVisible) {
            progressVisibility = View.VISIBLE;
        }
        progressText.setVisibility(progressVisibility);
    }

    private void startMeasurement() {
        isCancelling = false;
        isRunning = false;

        showCountdown();

        startRunner();
    }

    public void showCountdown() {
        setProgressVisible(true);

        // The starting text is inputs.timeoutSeconds passed through formatTime; runner ticks later
        // replace it with the elapsed value.
        progressText.setText(formatTime(inputs.timeoutSeconds));
    }

    @Override
    public long getDelay() {
        // With timeoutSeconds of 30000, the delay is 30000 + 10000 + 40000 = 80000.
        return inputs.timeoutSeconds + serverTimeoutMs + 40000;
    }

    @Override
    public void onTimerTick() {
        // When the fallback timer fires, whatever results hold at that moment are sent, without
        // checking resultSent.
        onActionResult(results);
    }

    @Override
    public void onBackPressed() {
        // A cancel reaches the host through onFinished, which the activity routes to
        // its cancel path. It counts as the sent result, so a runner that ends later reports nothing.
        results.hasUserCanceled = true;
        markResultSent();
        listener.onFinished(0, results);
    }

    @Override
    public void onActionResult(BatteryHealthResults results) {
        super.onActionResult(results);

        // Marked before the listener is called, so a runner or server callback that arrives during
        // or after dispatch finds the result already sent.
        markResultSent();

        // Every call here passes the static results, so setting runnerResult on the static object
        // also sets it on the object dispatched. It is still null if no runner end has arrived
        // yet.
        BatteryHealthActionFragmentScreen.results.runnerResult = runnerResult;
        // The host activity routes onDismissed to onActionSucceeded, which fires its result event.
        listener.onDismissed(0, results);
    }

    private String formatTime(long millisUntilFinished) {
        // For 75000: 75000 / 1000 = 75 and 75 % 60 = 15 seconds; 75000 / 60000 = 1 minute; the
        // result is 01:15. Whole hours are dropped, so 3600000 shows 00:00.
        int sec = (int) (millisUntilFinished / 1000) % 60;
        int min = (int) (millisUntilFinished / (1000 * 60) % 60);

        return String.format("%02d:%02d", min, sec);
    }

    private void startRunner() {
        Bonsai.i("BatteryHealthActionFragmentScreen", "onStartAction");

        yosoku.startRunnerWithTimeout(
                getActivity(),
                inputs.timeoutSeconds,
                tickIntervalMs,
                0,
                new IYosokuRunnerCallback() {
                    @Override
                    public void onRunnerError(Exception e) {
                        Bonsai.e("BatteryHealthActionFragmentScreen", "onRunnerError", e);
                        // A runner failure reports GENERAL_ERROR; reportError still sends only if
                        // nothing has been sent.
                        reportError(AtomicActivityError.GENERAL_ERROR);
                    }

                    @Override
                    public void onRunnerEnd(YosokuRunnerResult yosokuRunnerResult) {
                        // View changes are posted to the UI thread because Android views may only
                        // be touched there. The code after this call runs on the callback's own
                        // thread and may finish before the posted work does.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressVisible(false);

                                stopAnimation();
                            }
                        });

                        runnerResult = yosokuRunnerResult;

                        // With server checking off, the status is left unchanged and results go
                        // out directly, unless a result was sent already.
                        if (inputs.enabled) {
                            checkWithServer(runnerResult);
                        } else if (!isResultSent()) {
                            onActionResult(results);
                        }
                    }

                    @Override
                    public void onRunnerTick(final long elapsed) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText(formatTime(elapsed));
                            }
                        });
                    }
                }
        );
    }

    private void stopAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // High Level API support
            if (animationView != null) {
                animationView.cancelAnimation();
            }
        }
        else {
            // Low Level API support
            if (lowLevelAnimationView != null) {
                lowLevelAnimationView.cancelAnimation();
            }
        }
    }


    private void checkWithServer(YosokuRunnerResult yosokuRunnerResult) {
        // On an OK reply the JSON body supplies the status; error replies and exceptions become
        // reported errors.
        yosoku.checkResultsWithServer(
                yosokuRunnerResult,
                com.fendevex.diagnostics.sdk.utils.ServerAddress.resolve("https://api.service.example/DiagnosticsApiService.svc/GetBatteryHealth"),
                new IServerResultCallback() {
                    @Override
                    public void onResponseOK(HidokiBaseResponse response) {
                        try {
                            // A body that is not JSON, or that lacks the BatteryHealth key, throws
                            // JSONException, which the catch below reports as GENERAL_ERROR.
                            JSONObject json = new JSONObject(response.data);

                            String status = json.getString(batteryHealthKey);

                            // Matching ignores case, so good and GOOD both give
                            // BATTERY_HEALTH_GOOD; any other label falls to UNKNOWN.
                            if (status.equalsIgnoreCase(goodLabel)) {
                                results.status = BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_GOOD;
                            } else if (status.equalsIgnoreCase(fairLabel)) {
                                results.status = BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_FAIR;
                            } else if (status.equalsIgnoreCase(badLabel)) {
                                results.status = BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_BAD;
                            } else {
                                results.status = BatteryHealthResults.BatteryHealthStatus.BATTERY_HEALTH_UNKNOWN;
                            }


                            // The status is written before this check, so the shared results
                            // object still picks it up when a result has already been sent.
                            if (isResultSent()) {
                                 return;
                            }

                            onActionResult(results);

                        } catch (JSONException ex) {
                            reportError(AtomicActivityError.GENERAL_ERROR);
                        }
                    }

                    @Override
                    public void onResponseError(HidokiBaseResponse response) {
                        if (response != null) {
                            // response may be null here. It is logged only when present, and
                            // SERVER_NOT_AVAILABLE is reported either way.
                            Bonsai.e("BatteryHealthActionFragmentScreen", "onResponseError: " + response.networkTimeMs + " " + response.statusCode);
                        }
                        reportError(AtomicActivityError.SERVER_NOT_AVAILABLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Bonsai.e("BatteryHealthActionFragmentScreen", "onError", e);
                        reportError(AtomicActivityError.GENERAL_ERROR);
                    }
                }
        );
    }


    private boolean isResultSent() {
        // Synchronizing on stateLock makes a value written on one thread visible to reads from
        // callback threads.
        synchronized(stateLock) {
            return resultSent;
        }
    }


    private void markResultSent() {
        synchronized(stateLock) {
            resultSent = true;
        }
    }


    private void reportError(AtomicActivityError error) {
        // The error fields are set before the sent check, so they land on the shared results even
        // when nothing more will be sent.
        results.hasErrorOccurred = true;
        results.errorType = error;

        if (isResultSent()) {
            return;
        }

        onActionResult(results);
    }
}
