/*
 * Turns Bluetooth on or off and reports whether the requested state was reached.
 * executeCodeBeforeWait submits at once when the adapter is already in the requested state.
 * Otherwise it asks BluetoothHelper to change the state and leaves submission to stateListener or
 * onTimeOut. Every path writes into the single results field.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.dordefen.bonsai.Bonsai;

public class SetBluetoothAction extends ActionNotify<SetBluetoothInputs, SetBluetoothResults> {

    private SetBluetoothResults results = new SetBluetoothResults();

    private final BluetoothHelper.OnBluetoothStateChanged stateListener = new BluetoothHelper.OnBluetoothStateChanged() {

        @Override
        public void onBluetoothEnabled() {
            Bonsai.d("SetBTAction", "onBluetoothEnabled()");
            // Success needs the adapter to be on now and the input to have asked for on. An
            // enabled callback while the input asked for off gives false.
            results.requestedStateReached = BluetoothHelper.isBluetoothEnabled() && actionInputs.enabled;

            submitResults(results);
        }

        @Override
        public void onBluetoothDisabled() {
            Bonsai.d("SetBTAction", "onBluetoothDisabled()");
            // This mirrors the enabled case: the result is true only when the adapter is off and
            // the input asked for off.
            results.requestedStateReached = !BluetoothHelper.isBluetoothEnabled() && !actionInputs.enabled;
            submitResults(results);
        }

        @Override
        public void onBluetoothError() {
            Bonsai.e("SetBTAction", "onBluetoothError()");
            results.requestedStateReached = false;

            submitResults(results);
        }
    };

    @Override
    public void preActionChecks()
            throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        // This runs after the base checks. A device without Bluetooth stops here with
        // BLUETOOTH_MODULE_NOT_AVAILABLE.
        if (!BluetoothHelper.isBluetoothSupported()) {
            Bonsai.i("SetBTAction", "preActionChecks failed - device does not support bluetooth");
            throw new NotSupportedActionException(AtomicActivityError.BLUETOOTH_MODULE_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {

        actionInputs = new SetBluetoothInputs(inputValues);

    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        Bonsai.d("SetBTAction", "in executeCodeBeforeWait()");
        // Example: with the input enabled and the adapter already on, requestedStateReached
        // becomes true and BluetoothHelper is never asked to change anything. With the adapter
        // off, enableBluetooth is called instead and the action waits for stateListener.
        if (actionInputs.enabled) {
            if (BluetoothHelper.isBluetoothEnabled()) {
                results.requestedStateReached = true;
                submitResults(results);
            } else {
                // wait for the state change notification (or timeout)
                BluetoothHelper.enableBluetooth(stateListener);


            }
        } else {
            if (!BluetoothHelper.isBluetoothEnabled()) {
                results.requestedStateReached = true;
                submitResults(results);
            } else {
                // wait for the state change notification (or timeout)
                BluetoothHelper.disableBluetooth(stateListener);
            }

        }

    }

    @Override
    protected void onTimeOut() {
        // If no listener callback has set it, requestedStateReached still holds its default false,
        // so a timeout reports failure.
        Bonsai.d("SetBTAction", "in onTimeOut()");
        // No state change arrived in time, submit the current results.
        submitResults(results);
    }

    @Override
    protected void cancel() {

    }

    @Override
    protected Long getTimeEstimation() {
        return 20000L;
    }

}
