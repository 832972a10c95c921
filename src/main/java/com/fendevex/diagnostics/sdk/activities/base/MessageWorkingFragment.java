/*
 * Busy screen with a title, a message and an indeterminate progress bar, styled from the branding
 * instruction section. It can end in three ways: a timeout, when one was given, calls the OK
 * listener; a back press on a cancelable instance calls the cancel listener; destruction only
 * logs. OK and cancel both remove the fragment before calling their listener. The listeners are
 * static, so every instance shares them and the latest newInstance call replaces them for all. The
 * timer is started in onResume and cancelled in onPause.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;
import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;

public class MessageWorkingFragment extends BaseFragment {
    /**
     * Ways finishWith can end the screen; only OK and CANCEL notify a listener.
     */
    public enum Result {
        OK,
        CANCEL,
        DESTROY
    }

    public interface OkListener {
        void onOk();
    }

    public interface CancelListener {
        void onCancelled();
    }

    private final String tag = "MessageWorkingFragment";
    private View view;
    private String title;
    private String message;
    /**
     * Static, so these are shared by all instances: a later newInstance call replaces the
     * listeners that an earlier fragment will call.
     */
    private static OkListener okListener;
    private static CancelListener cancelListener;
    private ProgressBar progressBar;
    private Timer timer = null;
    /**
     * -1 means no timeout; onResume starts a timer for any other value.
     */
    private long timeoutMillis = -1;
    /**
     * When this is false, back presses are ignored.
     */
    private boolean cancelable = false;


    /**
     * Builds a fragment with no timeout: onCreate reads the default -1, and no timer is ever
     * started.
     */
    public static MessageWorkingFragment newInstance(String title, String message, boolean cancelable, OkListener okListener, CancelListener cancelListener) {
        MessageWorkingFragment.okListener = okListener;
        MessageWorkingFragment.cancelListener = cancelListener;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("isBackCancelable", cancelable);

        MessageWorkingFragment fragment = new MessageWorkingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MessageWorkingFragment newInstance(String title, String message, boolean cancelable, OkListener okListener, CancelListener cancelListener,  long timeoutMillis) {
        MessageWorkingFragment.okListener = okListener;
        MessageWorkingFragment.cancelListener = cancelListener;

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("isBackCancelable", cancelable);
        // Passing -1 here behaves the same as the overload without a timeout.
        args.putLong("timeOut", timeoutMillis);

        MessageWorkingFragment fragment = new MessageWorkingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        // Missing keys fall back to not cancelable and no timeout.
        cancelable = getArguments().getBoolean("isBackCancelable", false);
        timeoutMillis = getArguments().getLong("timeOut", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(tag, "onCreateView");
        if (container == null) {
            Bonsai.d(tag, "container == null");
        }

        view = inflater.inflate(R.layout.celle__layout_working_message_fragment, container, false);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

        TextView titleTextView = (TextView) view.findViewById(R.id.result_recommend_action_title_text_view);
        titleTextView.setText(title);

        TextView messageTextView = (TextView) view.findViewById(R.id.result_recommend_action_message_text_view);
        messageTextView.setText(message);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_auto_activity_indeterminate);
        progressBar.setIndeterminate(true);

        LinearLayout mainLinearLayout = (LinearLayout) view.findViewById(R.id.result_recommend_action_main_linear_layout);

        TextStyle textStyle = BrandingConfig.getInstance().getInstructionSection().getTitleStyle();
        TextStyle messageStyle = BrandingConfig.getInstance().getInstructionSection().getMessageStyle();

        titleTextView.setBackgroundColor(textStyle.backgroundColor);
        titleTextView.setTextColor(textStyle.textColor);
        titleTextView.setTextSize(textStyle.textSize);
        titleTextView.setTypeface(Typeface.defaultFromStyle(textStyle.typefaceStyle));

        mainLinearLayout.setBackgroundColor(messageStyle.backgroundColor);

        messageTextView.setTextColor(messageStyle.textColor);
        messageTextView.setTextSize(messageStyle.textSize);
        messageTextView.setTypeface(Typeface.defaultFromStyle(messageStyle.typefaceStyle));
    }

    @Override
    public void onBackPressed() {
        Bonsai.d(tag, "onBackPressed()");
        // A fragment that is not cancelable ignores back and stays on screen until the timeout or
        // until it is removed from outside.
        if (cancelable) {
            Bonsai.d(tag, "fragment is cancelable.");
            finishWith(Result.CANCEL);
        }
    }

    /**
     * OK and CANCEL act only when their listener is set; with a null listener the fragment is not
     * removed and stays on screen. commit only schedules the removal, so the listener runs before
     * the fragment is actually gone.
     */
    private void finishWith(Result result) {
        switch (result) {
            case OK:
                if (okListener != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    okListener.onOk();
                }
                break;
            case CANCEL:
                if (cancelListener != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    cancelListener.onCancelled();
                }
                break;
            case DESTROY:
                Bonsai.d(tag, "finish: destroyed...");
                break;
            default:
                Bonsai.d(tag, "finish(): default case - cancel");
                if (cancelListener != null) {
                    cancelListener.onCancelled();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        Bonsai.d(tag, "onPause()");
        super.onPause();
        // Stops a pending timeout so it cannot fire while the fragment is paused.
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bonsai.d(tag, "onDestroy()");
        // DESTROY only logs, so destruction never calls either listener.
        finishWith(Result.DESTROY);
    }

    private void cancelTimer() {
        Bonsai.d(tag, "cancelTimer()");
        if (timer != null) {
            timer.cancel();
            // Setting the field to null makes a second call a no-op.
            timer = null;
        }
    }

    @Override
    public void onResume() {
        Bonsai.d(tag, "onResume()");
        super.onResume();
        // Each resume schedules the full timeout again. For example, with 5000 ms and a pause
        // after 3000 ms, the screen waits another full 5000 ms after resuming.
        if (timeoutMillis != -1) {
            startTimer(timeoutMillis);
        }
    }

    private void startTimer(long timeoutMillis) {
        Bonsai.d(tag, "setTimer()");
        // A new Timer is created on each call; onPause has already cancelled and cleared the
        // previous one before the next onResume gets here.
        timer = new Timer();
        // TimerTask runs on the Timer's own thread, so finishWith(OK) and onOk are posted to the
        // main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Bonsai.d(tag, "timeout");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(Result.OK);
                    }
                });
            }
        }, timeoutMillis);
    }
}
