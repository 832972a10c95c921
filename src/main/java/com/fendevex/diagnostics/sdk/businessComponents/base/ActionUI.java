package com.fendevex.diagnostics.sdk.businessComponents.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.uncaughtExceptionHandlers.SDKUncaughtExceptionHandler;
import com.dordefen.bonsai.Bonsai;

import java.util.List;

/**
 * UI extension for the {@link Action} class, to use when you wish to evoke
 * a new screen to the user and waiting to the results.
 */
public abstract class ActionUI<T extends ActionInputs, S extends ActionResults> extends Action<T, S> {

    /**
     * Extra key under which createIntentForActionUI stores actionFlags.
     */
    public static String EXTRA_ACTION_FLAGS = "actionFlags";
    public static String EXTRA_FINISH_ACTIVITY = "finishActivity";


    private final String TAG = "ActionUI";
    private final Object mSyncObj = new Object();
    private S mResults;
    private Handler mHandler;

    public ActionUI() {

        // Bound to the main looper, so screen starts and closes run on the UI thread whichever
        // thread constructs the action.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * UI actions are always run serially.
     *
     * @return true
     */
    public boolean isSerialAction() {
        // Overrides the default of false in Action.
        return true;
    }

	/**
     * Extended {@code Action} should override this method to create any logic that should be done before starting
     * executing the action's intent.
     *
     * @param intent
     *            the intent to start the activity
     * @throws Exception
     */
    protected void executeUiHolder(final Intent intent) throws Exception {
        mHandler.post(new Runnable() {
            public void run() {
                // The main thread is renamed here. submitResults renames it back to "main" when
                // results are submitted from that thread.
                Bonsai.d(TAG, "current thread name=" + Thread.currentThread().getName());
                //set thread name to DiagnosticsSDKUIThreadName so we know this thread is working on UI
                Thread.currentThread().setName(SDKUncaughtExceptionHandler.MAIN_THREAD_NAME_SDK);
                Bonsai.d("ActionUIRunnable", "executeUiHolder");
                // Required because the SDK context is not necessarily an Activity. Starting an
                // activity from a non-Activity context needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                DiagnosticsSDK.getContext().startActivity(intent);
            }
        });
    }

    private boolean isActivityDeclaredInManifest(Intent intent) {
        PackageManager packageManager = DiagnosticsSDK.getContext().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity resolves for the intent under MATCH_DEFAULT_ONLY.
        return activities.size() > 0;
    }


    /**
     * Custom implementation of performAction.
     * The flow:
     * 1. Execute the UI
     * 2. Wait
     * 3. Give a chance to execute code on finish
     * 4. Results have been set to actionResult
     */
    @Override
    protected void performAction() throws Exception {
        // mResults is only set by submitResults and is never cleared. Once results exist, the
        // screen is not launched again, but onFinishAction still runs.
        if (mResults == null) {
            executeUiHolder(createIntentForActionUI());
            synchronized (mSyncObj) {
                // Rechecked under the lock because the screen may submit results before this
                // thread reaches wait. Without the check the notify would be lost and the wait
                // would never end.
                if (mResults == null) {
                    mSyncObj.wait();
                }
            }
        }

        // Runs after results arrive and before they are copied to actionResults.
        onFinishAction();

        this.actionResults = mResults;
    }

    /**
     * A payload intent keeps its extras, but its target class is always replaced with getScreen().
     */
    private Intent createIntentForActionUI() {
        Intent intent = getIntentPayload();
        if(intent == null){
            intent = new Intent(DiagnosticsSDK.getContext(),getScreen());
        }
        else{
            intent.setClass(DiagnosticsSDK.getContext(), getScreen());
        }
        intent.putExtra(EXTRA_ACTION_FLAGS, actionFlags);

        return intent;
    }

    //Intent which holds the data neeeded to initialize the activity
    public abstract Intent getIntentPayload();

    /**
     * {@code Intent} to open should be defined in the extending class
     *
     * @return instance of the ui screen's activity class
     */
    public abstract Class<? extends FragmentActivity> getScreen();

    protected abstract void cancelAction();

    /**
     * Handle a cancellation of the current action
     */
    @Override
    protected void onCancel() {
        cancelAction();
        // Submitting the current mResults wakes performAction. If it is still null, execute
        // reports a general error.
        submitResults(mResults);
    }

    /**
     * This abstract method should be implemented with actions on termination of
     * the action, for example submitting to the UI thread.
     * @param results the results which been passed to the callback
     */
    public abstract void onEvent(S results);

    public abstract void onFinishAction();

    /**
     * Notify wake the main thread which waits for the results
     *
     * @param results
     *            results which notify by the run() method
     */
    public final void submitResults(final S results) {
        synchronized (mSyncObj) {
            mResults = results;
            // notify wakes a single waiter. Only performAction waits on mSyncObj.
            mSyncObj.notify();

            //if submitResults is called from the UI thread - set name back to main
            if (Thread.currentThread().getId() == SDKUncaughtExceptionHandler.MAIN_THREAD_ID && Thread.currentThread().getName().equalsIgnoreCase(SDKUncaughtExceptionHandler.MAIN_THREAD_NAME_SDK)) {
                Bonsai.d(TAG, "changing Main thread name back to \"main\"");
                Thread.currentThread().setName(SDKUncaughtExceptionHandler.MAIN_THREAD_DEFAULT_NAME);
            }
        }
    }

    /**
     * if the action require to stop when good or bad results received..
     * @param reason the reason why we wanted to close the activity
     */
    private void closeActivity(final String reason) {
        mHandler.post(new Runnable() {
            public void run() {
                // The reason is only logged. With SINGLE_TOP, the screen receives the intent if it
                // is already on top.
                Bonsai.d(TAG, "closeActivity due to: " + reason);
                Intent intent = new Intent(DiagnosticsSDK.getContext(), getScreen());
                //SINGLE_TOP delivers the intent to the screen if it is already on top instead of opening a new one
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                DiagnosticsSDK.getContext().startActivity(intent);
            }
        });
    }

}
