/*
 * Base activity for action screens. Its onCreate keeps the screen on, asks for a portrait window
 * without a title, reads the prologue and epilogue flags and the subclass inputs from the
 * launching intent, takes the support fragment manager, and installs an uncaught exception handler
 * seeded with an empty result. Subclasses must call super.onCreate before using fragmentManager,
 * the flags or their inputs. onDestroy puts the default handler back, and back presses are
 * swallowed.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.businessComponents.ActionFlags;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.uncaughtExceptionHandlers.SDKUncaughtExceptionHandler;
import com.dordefen.bonsai.Bonsai;

public abstract class BaseActivityActionUIHolder extends FragmentActivity
{

    public interface Refreshable
    {
        void onUserLeaveHint();
    }

    private final String  tag = "BaseFragmentActivityActionUIHolder";

    /**
     * Both stay false when the activity has no intent.
     */
    protected boolean     showPrologue;
    protected boolean     showEpilogue;

    /**
     * Null until onCreate assigns it.
     */
    public FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (isFullScreen())
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must come before setContentView, which subclasses call after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before fragmentManager is assigned, so readIntentInputs overrides cannot use it.
        readActionFlags(getIntent());

        fragmentManager = getSupportFragmentManager();

        setUpUncaughtExceptionHandler();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Checked once in onCreate; override it to return true to add FLAG_FULLSCREEN.
     */
    public boolean isFullScreen()
    {
        return false;
    }

    /**
     * If the result class cannot be instantiated, the error is logged and the thread keeps its
     * current handler. The process default handler is passed to the SDK handler.
     */
    private void setUpUncaughtExceptionHandler()
    {
        try
        {
            Class<? extends ActionResults> resultClass = getResultClass();
            ActionResults actionResults = resultClass.newInstance();

            Thread.currentThread().setUncaughtExceptionHandler(new SDKUncaughtExceptionHandler(actionResults, Thread.getDefaultUncaughtExceptionHandler()));
        }
        catch (InstantiationException e)
        {
            Bonsai.e(tag, "setUncaughtExceptionHandler", e);
        }
        catch (IllegalAccessException e)
        {
            Bonsai.e(tag, "setUncaughtExceptionHandler", e);
        }
    }

    @Override
    public void onBackPressed()
    {
        Bonsai.d(tag, "onBackPressed");
        // back press is ignored
    }

    private void readActionFlags(Intent intent)
    {
        if (intent != null)
        {
            // The flags default to 0. Values 1 and 2 are tested for prologue and epilogue.
            int flags = intent.getIntExtra(ActionUI.EXTRA_ACTION_FLAGS, 0);
            showPrologue = ActionFlags.isFlagSet(flags, 1);
            showEpilogue = ActionFlags.isFlagSet(flags, 2);

            // consequently Action Inputs
            readIntentInputs(intent);
        }
    }

    /**
     * Undoes setUpUncaughtExceptionHandler for this thread.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Bonsai.d(tag, "onDestroy(): changing back to defaultUncaughtExceptionHandler");
        Thread.currentThread().setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
    }

    public abstract void readIntentInputs(Intent intent);

    public abstract Class<? extends ActionResults> getResultClass();
}
