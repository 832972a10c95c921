/*
 * Wraps battery profiling behind one object built with an Application context. The constructor
 * sets up the airplane and telephony helpers, then gathers the device's battery parameters once
 * and caches them. Those cached parameters go with every server call (device support check, result
 * upload) and feed the SELinux reading check. Each start method builds a new runner over the
 * cached power profile collection and keeps only the latest one. endRunnerWithResults ends that
 * latest runner.
 */
package com.dordefen.yosoku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dordefen.yosoku.power.PowerProfileCollection;
import com.dordefen.yosoku.precond.IPrecondCallback;
import com.dordefen.yosoku.precond.PrecondFail;
import com.dordefen.yosoku.precond.PrecondResult;
import com.dordefen.yosoku.precond.PrecondSuccess;
import com.dordefen.yosoku.precond.YosokuPrecond;
import com.dordefen.yosoku.runner.YosokuRunner;
import com.dordefen.yosoku.runner.ext.BatteryParams;
import com.dordefen.yosoku.runner.ext.IServerResultCallback;
import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;
import com.dordefen.yosoku.runner.ext.YosokuRunnerResult;
import com.dordefen.yosoku.utils.AirplaneUtils;
import com.dordefen.yosoku.utils.BatteryHelper;
import com.dordefen.yosoku.utils.ReadingValidator;
import com.dordefen.yosoku.utils.TelephonyHelper;

public class  Yosoku {

    /**
     * Log tag for the errors logged while loading the power profile.
     */
    private final String TAG = "Yosoku";

    private BatteryParams mBatteryParams;

    private final Context mAppContext;

    private PowerProfileCollection mPowerProfileCollection;

    /**
     * the runner created by the last started run
     */
    private YosokuRunner mRunner = null;

    public Yosoku(Context appContext) {
        // Only an Application context passes, so an Activity or Service context is rejected with
        // IllegalArgumentException.
        if (appContext == null || !(appContext instanceof Application)){
            throw new IllegalArgumentException("context is null or not instance of Application!");
        }
        mAppContext = appContext;
        initUtils(mAppContext);
        initBatteryParams();
    }

    private void initBatteryParams() {
        // capacity stays an empty string when loading the power profile fails, and the failure is
        // only logged. If the PowerProfileCollection constructor throws, mPowerProfileCollection
        // stays null, and that null is later handed to every runner.
        String capacity = "";
        try {
            mPowerProfileCollection = new PowerProfileCollection(mAppContext);
            // Math.round drops the fraction of the profile's capacity, so 3000.6 becomes "3001".
            capacity = String.valueOf(Math.round(mPowerProfileCollection.getProfile().getBatteryCapacity()));
        } catch (Exception e) {
            Log.e(TAG, "initBatteryParams: power profile error", e);
        }
        String batteryModel = BatteryHelper.getBatteryModel();
        String numOfCpuCores = String.valueOf(BatteryHelper.getCpuNumOfCores());
        long cpuMaxFreq = BatteryHelper.getMaxFreq();
        String batteryCycle = BatteryHelper.getBatteryCycle();

        mBatteryParams = new BatteryParams(capacity,batteryModel,numOfCpuCores,cpuMaxFreq,batteryCycle);
    }

    private void initUtils(Context appContext) {
        //init the airplane utils
        AirplaneUtils.init(appContext);
        //init the telephony manager utils
        TelephonyHelper.initTelephonyManager(appContext);
    }

    public BatteryParams getBatteryParams() {
        return mBatteryParams;
    }

    public String getVersionName() {
        return "1.0.09";
    }

    public int getVersionCode() {
        return 10;
    }

    /**
     * Sends the cached battery parameters to the given URL, and the runner reports the outcome to
     * the callback.
     */
    public void checkDeviceSupported(String url, IServerResultCallback callback) {
        YosokuRunner.sendBatteryData(mBatteryParams, url, callback);
    }

    /**
     * Checks the preconditions and reports to the callback:
     * the unmet reasons on failure, otherwise success.
     */
    public void checkPrecondition(int batteryLevel,int batteryTemperature,int batteryStatus,IPrecondCallback callback) {
        //check if all the conditions are met
        PrecondResult preCondResult = new YosokuPrecond().checkPreconditions(batteryLevel,batteryTemperature, batteryStatus);

        // If the result is neither PrecondFail nor PrecondSuccess, the callback is never invoked.
        if (preCondResult instanceof PrecondFail) {
            callback.onPrecondFail(((PrecondFail) preCondResult).reasons);
        } else if (preCondResult instanceof PrecondSuccess) {
            callback.onPrecondSuccess();
        }
    }

    public void checkResultsWithServer(YosokuRunnerResult runnerResult, String url, IServerResultCallback callback) {
        YosokuRunner.sendResults(runnerResult,url, mBatteryParams, callback);
    }

    public void startRunner(Activity currentActivity, long loopPeriodMills, IYosokuRunnerCallback callback) {
        // Each start replaces mRunner. A runner started earlier is not ended here, and after this
        // it can no longer be reached through endRunnerWithResults.
        mRunner = new YosokuRunner(currentActivity, YosokuRunner.RunMode.INDEFINITELY,mPowerProfileCollection);
        mRunner.runIndefinitely(loopPeriodMills,callback);
    }

    public void startRunnerWithCount(Activity currentActivity, int numOfLoops, long loopPeriodMills, IYosokuRunnerCallback callback) {
        mRunner = new YosokuRunner(currentActivity, YosokuRunner.RunMode.COUNT,mPowerProfileCollection);
        mRunner.runCounted(numOfLoops,loopPeriodMills,callback);
    }

    public void startRunnerWithTimeout(Activity currentActivity, long duration, long loopPeriodMills, long frameworkPeriodMills, IYosokuRunnerCallback callback) {
        mRunner = new YosokuRunner(currentActivity, YosokuRunner.RunMode.TIMEOUT,mPowerProfileCollection);
        mRunner.runTimed(duration,loopPeriodMills,frameworkPeriodMills,callback);
    }

    /**
     * Returns null only if no run was ever started. mRunner is not cleared, so a second call runs
     * endTask on the same runner again.
     */
    public YosokuRunnerResult endRunnerWithResults() {
        if (mRunner != null) {
            return mRunner.endTask();
        }
        return null;
    }

    public boolean checkSELinuxPermissions() {
        // Checks the max CPU frequency cached at construction against a voltage read fresh from
        // the context.
        return ReadingValidator.isValidReading(mBatteryParams.getCpuMaxFreq(), BatteryHelper.getVoltage(mAppContext));
    }
}
