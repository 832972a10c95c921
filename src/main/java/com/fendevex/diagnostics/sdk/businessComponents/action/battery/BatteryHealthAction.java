package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.battery.BatteryHealthActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.yosoku.Yosoku;
import com.dordefen.yosoku.precond.IPrecondCallback;
import com.dordefen.yosoku.precond.PrecondFail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * The {@link BatteryHealthAction} checks the battery health.
 * 1. On {@link #initializeAction()} method we read the current battery state, and if it is not
 * available we attach a BroadcastReceiver to listen to Intent.ACTION_BATTERY_CHANGED
 * <p/>
 * 2. On BroadcastReceiver update we will store the runtime values and will validate them
 * on a timer to prevent from being called multiple times
 */
public class BatteryHealthAction extends ActionUI<BatteryHealthInputs, BatteryHealthResults> {

    /**
     * The application tag
     */
    private final String tag = "BatteryHealthAction";

    /**
     * Checks the battery preconditions
     */
    private Yosoku checker;

    /**
     * Last read battery values
     */
    private volatile int status;
    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius, and the division is done on ints before
     * the float is assigned, so 315 is stored as 31.0, not 31.5.
     */
    private volatile float temperature;
    private volatile int level;

    /**
     * Results
     */
    private BatteryHealthResults results;
    /**
     * Poll period of the precondition timer in milliseconds. The tick budget is timeoutMillis
     * divided by this value.
     */
    private long waitMs = 2000;

    /**
     * Poll timer
     */
    private Timer timer;

    /**
     * The latch
     */
    private CountDownLatch latch;

    @Override
            /**
     * {@inheritDoc}
     */
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
            /**
     * {@inheritDoc}
     */
    public Class<? extends FragmentActivity> getScreen() {
        return BatteryHealthActionActivityHolder.class;
    }

    @Override
            /**
     * {@inheritDoc}
     */
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new BatteryHealthInputs(inputValues);
    }

    @Override
            /**
     * {@inheritDoc}
     */
    protected void initializeAction() throws Exception {
        super.initializeAction();

        checker = new Yosoku(DiagnosticsSDK.getContext().getApplicationContext());

        // Blocks the calling thread for waitBeforeStartMillis before the first battery read. An
        // interrupt is only logged, and the check goes on.
        try {
            //sleep for the desired wait time then start
            Thread.sleep(actionInputs.waitBeforeStartMillis);
        } catch (InterruptedException e) {
            //swallow
            Bonsai.e(tag, "error waiting on thread!", e);
        }

        //create the results
        results = new BatteryHealthResults();

        // A false return means the preconditions still failed after the final check. The first
        // matching flag picks the error: airplane mode, then charger connected, then bad level
        // (batteryLevelValid false), then bad temperature (temperatureValid false), else
        // GENERAL_ERROR.
        if (!waitForBatteryState()) {
            Bonsai.d(tag, "airPlain : " + results.airplaneMode);
            Bonsai.d(tag, "charging : " + results.chargerConnected);
            Bonsai.d(tag, "battery level valid : " + results.batteryLevelValid);
            Bonsai.d(tag, "battery temperature valid : " + results.temperatureValid);

            AtomicActivityError error = AtomicActivityError.GENERAL_ERROR;
            if (results.airplaneMode) {
                error = AtomicActivityError.AIR_PLANE_MODE;
            } else if (results.chargerConnected) {
                error = AtomicActivityError.BATTERY_HEALTH_INVALID_CHARGE_STATE;
            } else if (!results.batteryLevelValid) {
                error = AtomicActivityError.BATTERY_HEALTH_INVALID_BATTERY_LEVEL;
            } else if (!results.temperatureValid) {
                error = AtomicActivityError.BATTERY_HEALTH_INVALID_TEMPERATURE;
            }

            // This is thrown only when the battery check fails. On success the action registers on
            // the EventBus and waits for a BatteryHealthResults event.
            throw new NotSupportedActionException(error);
        } else {
            //subscribe to the event bus to receive the results
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void cancelAction() {

    }

    @Override
            /**
     * {@inheritDoc}
     */
    public void onFinishAction() {
        //unsubscribe from event bus
        EventBus.getDefault().unregister(this);
    }

    // ############## Events Start #################
    @Override
    public void onEvent(BatteryHealthResults optionalResults) {
        Bonsai.d(tag, "onEvent::results:" + optionalResults.status);
        // The event's own results object is submitted, not the results field of this action.
        submitResults(optionalResults);
    }
    // ############## Events End #################

    @Override
            /**
     * {@inheritDoc}
     */
    public Intent getIntentPayload() {
        // The screen reads the inputs and the latest precondition flags from these extra keys, so
        // it must use the same key strings.
        Intent payload = new Intent();
        payload.putExtra("BatteryHealthInputs", actionInputs);
        payload.putExtra("BatteryHealthResults", results);
        return payload;
    }

    // ############## Battery health Logic Start #################

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is registered only when the sticky read returned null. It just stores
            // the latest values, and the poll task checks them on its next tick.
            Bonsai.i(tag, "Battery receiver onReceive");
            if (intent != null) {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                Bonsai.d(tag, "Battery receiver onReceive - " + status);
            }
        }
    };

    /**
     * Maps checker reasons onto result flags. A bad level or a bad temperature clears
     * batteryLevelValid or temperatureValid; airplane mode or a connected charger sets
     * airplaneMode or chargerConnected.
     */
    private final IPrecondCallback precondCallback = new IPrecondCallback() {

        @Override
        public void onPrecondFail(ArrayList<PrecondFail.Reason> reasons) {
            Bonsai.d(tag, "onPrecondFail");
            // All flags are reset to the passing state first, so only the reasons in this list
            // turn a flag into a failure.
            onPrecondSuccess();
            for (PrecondFail.Reason reason : reasons) {
                switch (reason) {
                    case AIRPLANE_MODE:
                        results.airplaneMode = true;
                        break;
                    case INVALID_BATTERY_LEVEL:
                        results.batteryLevelValid = false;
                        break;
                    case INVALID_TEMPERATURE_LEVEL:
                        results.temperatureValid = false;
                        break;
                    case CHARGER_CONNECTED:
                        results.chargerConnected = true;
                        break;
                }
            }
        }

        @Override
        public void onPrecondSuccess() {
            // These four values are exactly the combination isBatteryHealthy needs to return true.
            results.batteryLevelValid = true;
            results.temperatureValid = true;
            results.chargerConnected = false;
            results.airplaneMode = false;
        }
    };

    /**
     * Reads the battery state once. With no sticky intent available, it listens for updates and
     * polls the preconditions every waitMs until they pass or the tick budget runs out, blocking
     * the caller meanwhile. It returns whether the final check passed.
     */
    private boolean waitForBatteryState() throws Exception {
        boolean isPassed = false;
        // Registering a null receiver returns the current sticky intent without subscribing, so
        // this path has nothing to unregister.
        Intent batteryIntent = DiagnosticsSDK.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
            status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            Bonsai.d(tag, "Battery receiver onReceive - " + status);
        } else {
            // The latch must exist before the timer starts, since the first tick runs at once
            // (delay 0) and may count it down.
            latch = new CountDownLatch(1);

            DiagnosticsSDK.getContext().registerReceiver(
                    batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            );

            timer = new Timer();

            // The budget is truncated: timeoutMillis 9000 with waitMs 2000 gives 4 ticks, which is
            // 3 checks and then a release. A budget of 1 or less releases on the first tick
            // without checking.
            PreconditionPollTask pollTask = new PreconditionPollTask((int) (actionInputs.timeoutMillis / waitMs));
            timer.scheduleAtFixedRate(pollTask, 0, waitMs);

            try {
                // Blocks until a tick sees passing values or the budget runs out. The finally
                // block unregisters the receiver either way.
                latch.await();
                timer.cancel();
            } catch (InterruptedException ex) {
                Bonsai.e(tag, "executeCodeBeforeWait()", ex);
            } finally {
                DiagnosticsSDK.getContext().unregisterReceiver(batteryReceiver);
            }
        }
        // Checked once more so that results and the return value come from the same final state,
        // on both the sticky and the polled path.
        checker.checkPrecondition(level, (int) temperature, status, precondCallback);
        if (isBatteryHealthy()) {
            isPassed = true;
        } else {
            Bonsai.d(tag, "charge: " + results.chargerConnected + " level: " + results.batteryLevelValid + " temp: " + results.temperatureValid + ", exit");
        }
        return isPassed;
    }

    @Override
    protected Long getTimeEstimation() {
        return 90 * 1000L; //90 seconds
    }

    /**
     * Task which responsible for validate the state in a controlled way.
     */
    class PreconditionPollTask extends TimerTask {
        /**
         * Runs on the Timer thread and reads the fields the receiver writes. A passing check or
         * the last tick cancels the timer and releases the latch.
         */
        private int maxTicks;
        private int tickCount = 1;

        public PreconditionPollTask(int maxScans) {
            this.maxTicks = maxScans;
        }

        @Override
        public void run() {
            Bonsai.d(tag, "run count=" + tickCount);

            // The last tick releases without checking, because waitForBatteryState runs the final
            // check itself.
            if (tickCount >= maxTicks) {
                Bonsai.d(tag, "onFinish");
                timer.cancel();
                latch.countDown();
            } else {
                Bonsai.d(tag, "onTick");
                checker.checkPrecondition(level, (int) temperature, status, precondCallback);
                if (isBatteryHealthy()) {
                    timer.cancel();
                    latch.countDown();
                }
            }
            tickCount++;
        }
    }

    /**
     * The logic that will validate the received values of the battery.
     *
     * @return true if all values are valid, else false
     */
    private boolean isBatteryHealthy() {
        // Passing needs a valid level, a valid temperature, no charger and no airplane mode, as
        // the precondition callback sets them.
        return results.batteryLevelValid && results.temperatureValid && !results.chargerConnected && !results.airplaneMode;
    }

    // ############## Battery health Logic End #################
}
