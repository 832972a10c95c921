/*
 * Checks whether Bluetooth exists, whether it is on, and whether a discovery scan finds any
 * device, and reports these in a BluetoothResults. If the radio is off, it is turned on through
 * stateListener, and discovery starts from onBluetoothEnabled; if it is already on, discovery
 * starts at once. The first found device, the end of the scan, a timeout and a failure to start
 * scanning all go through finish. finish stops the scan and then either submits directly or, when
 * the radio was off at the start, turns it off and leaves submission to the stateListener
 * callbacks. runFinalize then reports a missing Bluetooth module as an unsupported action.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.dordefen.bonsai.Bonsai;

public class BluetoothAction extends ActionNotify<ActionInputsWithTimeout, BluetoothResults> {

	private final String tag = "BluetoothAction";

	/**
	 * True only when the radio was already on at the start; finish and cancel use it to decide
	 * whether to switch the radio back off.
	 */
	boolean wasBluetoothEnabled = false;
	/**
	 * Created fresh in executeCodeBeforeWait and shared by both listeners, so a callback arriving
	 * before that sees null, which onDeviceFound checks for.
	 */
	private BluetoothResults results;
	
	@Override
	public void parseInputValues() throws ParsingActionInputException {

		actionInputs = new ActionInputsWithTimeout(inputValues);
	}


	// region Start flow

	@Override
	protected void executeCodeBeforeWait() throws Exception {

		results = new BluetoothResults();

		results.bluetoothAvailable = BluetoothHelper.isBluetoothAvailable();

        // With no module, results go out at once with all three flags false, and runFinalize later
        // turns this case into a NotSupportedActionException.
        if (!results.bluetoothAvailable) { //if bluetooth is not available complete results
            submitResults(results);
        }
        else {
		if (!BluetoothHelper.isBluetoothEnabled()) {

			Bonsai.i(tag, "bluetooth off try to turn on...");
			results.bluetoothEnabled = false;
            BluetoothHelper.turnOnBluetooth(stateListener);
        } else {
            wasBluetoothEnabled = true;
			results.bluetoothEnabled = true;

			try {
	            Bonsai.i(tag, "bluetooth on start searching...");
	            BluetoothHelper.startSearchingDevices(foundDeviceListener);
        	}
			catch (Exception e)
			{
				// A throw from startSearchingDevices still ends in finish, so results are
				// submitted with deviceFound false.
				finish();
			}
        }
        }
    }
	// endregion

	@Override
	protected void runFinalize() throws Exception
	{
			if (!results.bluetoothAvailable)
			{
				Bonsai.i(tag,"preActionChecks failed");
				throw new NotSupportedActionException(AtomicActivityError.BLUETOOTH_MODULE_NOT_AVAILABLE );
			}
	}

	// region Timeout\Cancellation

	@Override
    protected void onTimeOut() {

        // The timed-out flag is set before finish so that the submitted results carry it.
        results.timedOut = true;
        Bonsai.i(tag, "OnTimeOut()");
        finish();
    }

	@Override
    protected void cancel() {
	
        Bonsai.i(tag, "cancel()");
        BluetoothHelper.stopSearchingDevices(foundDeviceListener);
        // Only a radio this action turned on is switched back off; a radio that was already on
        // stays on.
        if (!wasBluetoothEnabled) {
            BluetoothHelper.turnOffBluetooth(stateListener);
        }
    }
	// endregion

	// region Finish flow

    private final BluetoothHelper.OnBluetoothStateChanged stateListener = new BluetoothHelper.OnBluetoothStateChanged() {

        @Override
        public void onBluetoothError() {
            Bonsai.e(tag, "onBluetoothError()");
            // Submission after switching the radio off happens in these callbacks, because finish
            // skips submitResults when it has to turn the radio off.
            submitResults(results);
        }

        @Override
        public void onBluetoothEnabled() {

            Bonsai.i(tag, "onBluetoothEnabled()");
            try {
                Bonsai.i(tag, "bluetooth on start searching...");
                BluetoothHelper.startSearchingDevices(foundDeviceListener);
            } catch (Exception e) {
                finish();
            }
        }

        @Override
        public void onBluetoothDisabled() {
            Bonsai.d(tag, " in onBluetoothDisabled()");
            submitResults(results);
        }
    };

    private final BluetoothHelper.OnFoundBluetoothDevice foundDeviceListener = new BluetoothHelper.OnFoundBluetoothDevice() {
        @Override
        public void onDeviceFound(String deviceName) {

            Bonsai.i(tag, "searchDevices - foundDevice : " + deviceName);
            if (results != null) {
                results.deviceFound = true;
                // The scan stops at the first device of any kind, since deviceFound only records
                // that something was seen.
                BluetoothHelper.stopSearchingDevices(this);
                finish();
            }
        }

        @Override
        public void onSearchFinished() {

            Bonsai.i(tag, "searchDevices - finish searching");
            finish();
        }
    };

    private void finish () {

        BluetoothHelper.stopSearchingDevices(foundDeviceListener);
        // When the radio was off at the start, results are submitted later by onBluetoothDisabled
        // or onBluetoothError rather than here.
        if(!wasBluetoothEnabled) {
            BluetoothHelper.turnOffBluetooth(stateListener);
        }
        else
        {
            submitResults(results);
        }
    }
	// endregion

    @Override
    protected Long getTimeEstimation() {
        // 12 * 1000L evaluates to 12000 as a long.
        return 12 * 1000L;
    }
}
