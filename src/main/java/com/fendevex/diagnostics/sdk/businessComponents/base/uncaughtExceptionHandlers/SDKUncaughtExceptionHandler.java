package com.fendevex.diagnostics.sdk.businessComponents.base.uncaughtExceptionHandlers;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * posts a general error result when the SDK's UI thread crashes, then passes
 * the exception on to the previous handler
 */
public class SDKUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final String MAIN_THREAD_NAME_SDK = "DiagnosticsSDKUIThreadName";
    public static final String MAIN_THREAD_DEFAULT_NAME = "main";
    public static final long MAIN_THREAD_ID = 1;

    private final int limit = 15;
    private String tag = "SDKUncaughtExceptionHandler";
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private ActionResults results;

    /**
     * Instantiates a new SDK uncaught exception handler.
     *
     * @param results        the results
     * @param defaultHandler the default handler
     */
    public SDKUncaughtExceptionHandler(ActionResults results, Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;

        this.results = results;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        String threadName = thread.getName();
        Bonsai.d(tag, "in uncaughtException(): thread.name=" + threadName);

        //only for sdk's ui thread
        if (thread.getId() == MAIN_THREAD_ID && threadName.equalsIgnoreCase(MAIN_THREAD_NAME_SDK)) {
            Bonsai.d(tag, "found SDK unhandled exception");

            // Sets the flags on the shared results instance itself, then posts it to EventBus
            // subscribers as a general error.
            results.hasErrorOccurred = true;
            results.errorType = AtomicActivityError.GENERAL_ERROR;
            EventBus.getDefault().post(results);
            // Renames back to "main", so a repeated call on this thread skips this branch.
            thread.setName(MAIN_THREAD_DEFAULT_NAME);
        }

        // Restores the previous handler before delegating, so later crashes on this thread bypass
        // this class.
        thread.setUncaughtExceptionHandler(defaultHandler);
        defaultHandler.uncaughtException(thread, exception);
    }

}
