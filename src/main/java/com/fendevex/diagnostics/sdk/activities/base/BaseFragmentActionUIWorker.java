/*
 * Same one-shot timeout as BaseFragmentActionUI, without a listener or view. onStart schedules
 * onTimerTick after getDelay milliseconds, and onResume schedules only when no timer exists.
 * onPause and onDestroy cancel it, so a pause restarts the full delay. onTimerTick runs on the
 * Timer thread.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.os.Bundle;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragmentActionUIWorker<T extends ActionResults> extends BaseFragment
{

    /**
     * Null when nothing is pending, because cancelTimer sets it back to null.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(BaseFragmentActionUIWorker.class.getSimpleName(), "onCreate");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        scheduleTimer(getDelay());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skipped on first show because onStart just scheduled. After onPause a new timer starts.
        if (!isTimerScheduled())
        {
            scheduleTimer(getDelay());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        cancelTimer();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelTimer();
    }

    public void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
            Bonsai.i(BaseFragmentActionUIWorker.class.getSimpleName(), "canceling timer");
        }
    }

    /**
     * Cancels any existing timer first. A delay of zero or less schedules nothing.
     */
    private void scheduleTimer(long delay)
    {
        if (timer != null)
        {
            timer.cancel();
        }

        if (delay <= 0)
        {
            return;
        }

        Bonsai.d(BaseFragmentActionUIWorker.class.getSimpleName(), "scheduling timer for: " + delay + " ms");

        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                onTimerTick();
            }
        }, delay);
    }

    private boolean isTimerScheduled()
    {
        return timer != null;
    }

    public abstract long getDelay();

    public abstract void onTimerTick();
}
