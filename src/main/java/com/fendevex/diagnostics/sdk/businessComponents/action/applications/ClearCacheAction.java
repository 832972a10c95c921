/*
 * Asks the package manager, through reflection, to free storage by clearing app caches, and
 * reports whether its completion callback arrived. executeCodeBeforeWait creates the shared result
 * holder and then starts the request. Either the observer callback or the timeout submits that
 * holder. preActionChecks rejects devices at API level 23 (M) and above.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Method;

public class ClearCacheAction extends ActionNotify<ActionInputsWithTimeout, ClearCacheResults> {
    private ClearCacheResults resultHolder;
    private PackageDeleteObserver packageObserver;
    private final String TAG = "ClearCacheAction";

    @Override
    protected void cancel() {
        // no need to do anything here.
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Bonsai.i(TAG, "preActionChecks failed");
            throw new PreConditionActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
        }
    }
    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        // Created before the request so that the observer and the timeout both submit the same
        // non-null holder.
        resultHolder = new ClearCacheResults();
        clearAppsCache();
        // results are submitted by the observer callback or on timeout
    }

    /**
     * Only the first declared method named freeStorageAndNotify is tried, and only once. If none
     * exists, nothing is invoked and only the timeout submits, with cleared false.
     */
    private void clearAppsCache() {
        Bonsai.d(TAG, "in clearAppsCache()");
        PackageManager packageManager = DiagnosticsSDK.getContext().getPackageManager();
        packageObserver = new PackageDeleteObserver();
        Method[] methods = packageManager.getClass().getDeclaredMethods();
        int methodCount = methods.length;
        int i = 0;
        while (true) {
            if (i >= methodCount) {
                break;
            }
            Method method = methods[i];
            if (!method.getName().equals("freeStorageAndNotify")) {
                i += 1;
                continue;
            }
            try {
                // Long.MAX_VALUE is passed as the amount of storage requested. A failed
                // invocation, for example on a method with different parameters, is only logged.
                method.invoke(packageManager, Long.MAX_VALUE, packageObserver);
            } catch (Exception e) {
                Bonsai.e(TAG, "clearAppsCache()", e);
            }
            break;
        }
    }

    /**
     * If the callback never came, the holder is submitted with cleared still false.
     */
    @Override
    protected void onTimeOut() {
        submitResults(resultHolder);
    }

    @Override
    protected Long getTimeEstimation() {
        return 5000L;
    }

    private class PackageDeleteObserver extends IPackageDataObserver.Stub {

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
            resultHolder.cleared = true;
            submitResults(resultHolder);
        }
    }

}
