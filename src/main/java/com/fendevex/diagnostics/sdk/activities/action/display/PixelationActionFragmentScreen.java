/*
 * Shows the pixelation test screen. When inputs.pixelateAll is set, onResume starts a ColorCycler
 * thread that applies four background colors in turn on the UI thread and records a region flag in
 * the shared result for each. Between colors it waits up to colorIntervalMs on a lock that a
 * touch-down notifies, so a tap moves on early. After the last color it marks all regions and
 * reports onDismissed; otherwise the screen just shows inputs.backgroundColor. onPause sets
 * cancelled and wakes the thread, and each resume creates a new lock so an older cycler can tell
 * it is stale and stop.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationResults;
import com.dordefen.bonsai.Bonsai;

public class PixelationActionFragmentScreen extends BaseFragmentActionUI<PixelationResults> implements View.OnTouchListener {

    private final String TAG = PixelationActionFragmentScreen.class.getSimpleName();
    // Background colors cycled through during the test
    public static final int[] backgroundColors = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Static, so these are shared by every instance; result is set by newInstance and inputs by
     * onCreate, and both must be set before onResume reads them.
     */
    private static PixelationInputs inputs;
    private static PixelationResults result;
    private RelativeLayout mainLayout; // Main layout container
    private volatile int currentColor; // Current background color
    private volatile boolean cancelled = false; // Flag to halt the color-cycling thread

    private long timeoutMs = 1 * 60 * 1000; // Default test screen timeout
    private final long colorIntervalMs = 10000; // Time interval between screen color changes during color cycle thread

    /**
     * Replaced on each onResume; ColorCycler compares the lock it captured with this field to
     * detect that a newer cycle has started.
     */
    private volatile Object lock; // Lock object used for thread synchronization
    /**
     * Written under the lock by the cycler just before it waits, so onTouch sees the index of the
     * color currently showing.
     */
    private int colorIndex; // Index of the current color, updated by the thread and checked on touch event

    /**
     * Keeps res in a static field rather than in the arguments bundle, while input is stored under
     * the class simple name, the key that onCreate reads.
     */
    public static PixelationActionFragmentScreen newInstance(PixelationInputs input, PixelationResults res) {
        result = res;
        PixelationActionFragmentScreen instance = new PixelationActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable(PixelationInputs.class.getSimpleName(), input);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputs = getArguments().getParcelable(PixelationInputs.class.getSimpleName());
        // The cycling mode gets 42000 ms and the single-color mode 5000 ms.
        if (inputs.pixelateAll) {
            timeoutMs = 42000;
        } else {
            timeoutMs = 5000;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(TAG, "onCreateView");

        if (container == null) {
            Bonsai.d(TAG, "container == null");
        }
        view = inflater.inflate(R.layout.celle__layout_pixelation_test_fragment, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bonsai.d(TAG, "onResume");
        mainLayout = (RelativeLayout) view.findViewById(R.id.test_screen_main_layout);
        // A cycler left from an earlier resume still holds the old lock and stops at its next
        // identity check.
        lock = new Object();

        if (inputs.pixelateAll) {
            // Taps are listened for only in cycling mode, since they exist to advance the colors.
            mainLayout.setOnTouchListener(this);

            cancelled = false;
            new Thread(new ColorCycler()).start();
        } else {
            // custom color is full screen
            mainLayout.setBackgroundColor(inputs.backgroundColor);
        }
    }

    @Override
    public void onPause() {
        Bonsai.d(TAG, "onPause");
        // Wakes a waiting cycler before the fragment pauses, so it sees cancelled and exits
        // without reporting.
        stopCycling();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bonsai.d(TAG, "onDestroy");
    }

    @Override
    public long getDelay() {
        // The base timer uses inputs.timeout; when it fires, onTimerTick reports through onRetry,
        // which the activity handles as a timeout.
        return inputs.timeout;
    }

    @Override
    public void onTimerTick() {
        Bonsai.d(TAG, "onTimeout");
        listener.onRetry(0, result);
    }

    @Override
    public void onBackPressed() {
        Bonsai.d(TAG, "onBackPressed");
        // The flag is set before onFinished, so the activity's cancel path posts a result marked
        // as user-cancelled.
        result.hasUserCanceled = true;
        listener.onFinished(0, result);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /* Only interested if current motion event is touch down */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Bonsai.d(TAG, "onTouch down event");
            // Notifies under the lock the cycler waits on; if the cycler isn't waiting at that
            // moment, the notify is lost and the color still changes after the interval.
            synchronized (lock) {
                lock.notify();/* Notify color cycling thread to continue to the next color */
                // At the last color this tap ends the final wait, after which the cycler reports
                // completion, so no more taps are taken.
                if (colorIndex == (backgroundColors.length - 1)) { // If touched at the last color, eliminate touch listener to finish test
                    mainLayout.setOnTouchListener(null);
                }
            }
        }
        // Returns true, so every touch event on the layout is consumed, not only touch-down.
        return true;
    }

    /**
     * Helper class which cycles screen's background color, waits for specified interval between color change and calls 'finish' once done
     */
    private class ColorCycler implements Runnable {

        // Lock in use when this cycler was started; a later resume replaces the field.
        private final Object cyclerLock = lock;

        @Override
        public void run() {
            try {
                for (int i = 0; i < backgroundColors.length; i++) {
                    // Checks for both a pause and a newer resume before each color; either one
                    // ends the loop without a completion report.
                    if (!cancelled && cyclerLock == lock) {
                        final int index = i;
                        // Background changes are posted to the UI thread because the view can't be
                        // touched from this worker thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentColor = backgroundColors[index];
                                mainLayout.setBackgroundColor(currentColor);
                                Bonsai.i(TAG, "changed bg to " + currentColor);
                                applyColorResult(currentColor);
                            }
                        });

                        synchronized (cyclerLock) {
                            colorIndex = i;
                            // Returns after colorIntervalMs (10000 ms) or on notify; with no taps
                            // the four colors take about 40000 ms before onDismissed is sent.
                            cyclerLock.wait(colorIntervalMs);
                        }
                    } else {
                        Bonsai.i(TAG, "cancel task");
                        break;
                    }
                }
                // Reports completion only when the loop wasn't stopped by a pause or by a newer
                // cycler.
                if (!cancelled && cyclerLock == lock) {
                    result.updateAllPixelated();
                    result.setDetailsEnabled(true);
                    listener.onDismissed(0, result);
                }
            } catch (InterruptedException e) {
                Bonsai.e(TAG, "ColorTasker()", e);

                // An interrupted wait marks the result as a logical failure and sends no callback
                // to the listener.
                result.setLogicalFail(true);
            }
        }
    }

    /**
     * Maps each cycled color to one region flag, so every color shown sets exactly one flag;
     * colors outside the four cases set nothing.
     */
    private void applyColorResult(int color) {
        switch (color) {
            case Color.RED:
                result.isRegion1Pixelated = true;
                break;
            case Color.GREEN:
                result.isRegion2Pixelated = true;
                break;
            case Color.BLUE:
                result.isRegion3Pixelated = true;
                break;
            case Color.WHITE:
                result.isRegion4Pixelated = true;
                break;
        }
    }

    private void stopCycling() {
        cancelled = true;
        // Notifies under the current lock, which is the same lock the running cycler holds, so its
        // wait ends and it exits at the next check.
        synchronized (lock) {
            lock.notify();
        }
    }
}
