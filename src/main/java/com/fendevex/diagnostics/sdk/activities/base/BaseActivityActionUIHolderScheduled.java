/*
 * Adds a one-shot java.util.Timer to the action activity. onCreate schedules onTimerTick after
 * getDelay milliseconds, and stopTimer or onDestroy cancel it. onTimerTick runs on the timer's own
 * thread, not the UI thread.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.content.Intent;
import android.os.Bundle;

import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivityActionUIHolderScheduled extends BaseActivityActionUIHolder
{

    private final String  tag   = "BaseActivityActionUIHolderScheduled";

    private Timer         timer;

    /**
     * getDelay runs after the base onCreate, so it can use intent data read there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        // Set up timer
        scheduleTimer(getDelay());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelTimer();
    }

    public void stopTimer()
    {
        cancelTimer();
    }

    /**
     * Leaves the reference set after cancelling. Cancelling a Timer again has no effect.
     */
    public void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * Any earlier timer is cancelled first. A delay of zero or less leaves nothing scheduled.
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

        Bonsai.d(tag, "scheduling timer for: " + delay + " ms");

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

    @Override
    public void readIntentInputs(Intent intent)
    {
        // NOP

    }

    public abstract long getDelay();

    public abstract void onTimerTick();
}
