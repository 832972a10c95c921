/*
 * Fragment base that ties a one-shot timeout to the visible lifecycle and reports to the hosting
 * activity. onAttach casts the host to ResultCallback. A timer of getDelay milliseconds starts in
 * onStart, is kept in onResume if one exists, and is cancelled in onPause, onDestroy and
 * onActionResult. After a pause the full delay starts over. The helpers add and remove global
 * layout listeners and log any failure.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.dordefen.bonsai.Bonsai;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragmentActionUI<T extends ActionResults> extends BaseFragment
{

    /**
     * Set in onAttach; subclasses report results through it.
     */
    public ResultCallback<T> listener;

    private final String        tag            = "BaseFragUi";

    /**
     * cancelTimer resets this to null, which is what lets onResume schedule again.
     */
    private Timer               timer;

    public View                 view;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Unchecked cast. A host that does not implement ResultCallback throws ClassCastException
        // here.
        listener = (ResultCallback<T>) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Always schedules anew, replacing any running timer.
        scheduleTimer(getDelay());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On first show onStart has just scheduled, so this is skipped. After onPause has nulled
        // the timer, a new full-length one starts.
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
            Bonsai.i(tag, "canceling timer");
        }
    }

    /**
     * Calls onTimerTick once, on the Timer thread, after delay ms. A delay of zero or less
     * schedules nothing new.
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

    private boolean isTimerScheduled()
    {
        return timer != null;
    }

    // Standard methods
    @SuppressWarnings("deprecation")
    public void addGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener, ViewGroup view)
    {
        Bonsai.d(tag, "addOnGlobalLayoutListener");
        // A null listener is ignored, and any exception from the observer is logged rather than
        // thrown.
        if (globalLayoutListener != null)
        {
            try
            {
                view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
            catch (Exception e)
            {
                Bonsai.e(tag, "error: addOnGlobalLayoutListener", e);
            }
        }
    }

    /**
     * A dead observer is skipped. API 16 and up use removeOnGlobalLayoutListener, and older
     * versions use the deprecated removeGlobalOnLayoutListener.
     */
    @SuppressWarnings("deprecation")
    public void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener, ViewGroup view)
    {
        Bonsai.d(tag, "removeOnGlobalLayoutListener");
        if (globalLayoutListener != null)
        {
            try
            {
                if (view.getViewTreeObserver().isAlive())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    }
                    else
                    {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                    }
                }
            }
            catch (Exception e)
            {
                Bonsai.e(tag, "error:removeOnGlobalLayoutListener", e);
            }
        }
    }

    public abstract long getDelay();

    public abstract void onTimerTick();

    /**
     * Cancels the timeout so onTimerTick cannot also report after a result. Overrides call super
     * to keep this.
     */
    public void onActionResult(T result)
    {
        cancelTimer();
    }
}
