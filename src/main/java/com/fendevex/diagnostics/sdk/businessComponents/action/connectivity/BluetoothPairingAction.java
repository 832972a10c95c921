/*
 * Pairs the device with one Bluetooth target given by address, records whether bonding succeeded,
 * and then removes the bond again. executeCodeBeforeWait does one of three things: it finishes at
 * once on a BUSY or ERROR pin, pairs straight away when the radio is on, or turns the radio on and
 * continues from stateListener.onBluetoothEnabled. pairTarget checks the bonded list first and
 * otherwise starts discovery. Three broadcast receivers then drive the flow: foundReceiver spots
 * the target and starts createBond, pairingReceiver answers the pin request and reports BONDED,
 * and unpairReceiver resumes discovery after an unbond. Success, bonding failure, radio error and
 * timeout all end in finishAction, which undoes discovery, receivers and any radio change before
 * submitting the shared results.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothPairingAction extends ActionNotify<BluetoothPairingInputs,BluetoothPairingResults> {

    private final String tag = "BluetoothPairingAction";

    /**
     * These flags track whether each receiver is registered right now, because
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered; the unregister methods check them first.
     */
    private boolean foundReceiverRegistered;
    private boolean bondReceiverRegistered;
    private boolean unpairReceiverRegistered;

    /**
     * A single results object is filled across the callbacks and submitted by finishAction.
     */
    private BluetoothPairingResults results = new BluetoothPairingResults();
    /**
     * Set only when this action switched the radio on, so finishAction switches it back off only
     * in that case.
     */
    boolean turnedBluetoothOn;
    boolean shouldUnpair = false;
    /**
     * Set when discovery sees the target address; onTimeOut uses it to tell a target that never
     * appeared from one that appeared but did not bond.
     */
    public boolean targetFound = false;
    public String errorMessage = "";

    // region PreAction checks

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {

        super.preActionChecks();
        if (!BluetoothHelper.isBluetoothAvailable()) {
            Bonsai.i(tag, "preActionChecks failed");
            throw new NotSupportedActionException(AtomicActivityError.BLUETOOTH_MODULE_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new BluetoothPairingInputs(inputValues);
    }

    // endregion

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        // message carries the pin input into the results whatever path follows.
        results.message = actionInputs.pin;
        // A pin of BUSY or ERROR ends the action at once, with paired still false and the radio
        // untouched.
        if ("BUSY".equals(actionInputs.pin) || "ERROR".equals(actionInputs.pin)) {
            finishAction();
        } else {

            if (BluetoothHelper.isBluetoothEnabled())
            {
                Bonsai.d(tag, "BluetoothOn is on");
                pairTarget();
            }
            else
            {
                Bonsai.d(tag,"BluetoothOn is off - turn it on");
                turnedBluetoothOn = true;
                // Pairing continues from stateListener.onBluetoothEnabled once the radio is up.
                BluetoothHelper.turnOnBluetooth(stateListener);
            }
        }
    }

    // region Timeout\Cancellation

    @Override
    protected void onTimeOut() {
        Bonsai.d(tag, "onTimeOut()Could not find required target");
        // errorMessage changes here only when the target never appeared; if the target was found
        // but bonding did not complete, the earlier value stays.
        if (!targetFound) {
            errorMessage = "Could not find required target";
        }
        finishAction();
    }

    @Override
    protected void cancel (){

        Bonsai.i(tag, "cancel()");
    }
    // endregion

    private final BluetoothHelper.OnBluetoothStateChanged stateListener = new BluetoothHelper.OnBluetoothStateChanged() {
        @Override
        public void onBluetoothError() {
            Bonsai.e(tag, "onBluetoothError()");
            finishAction();
        }

        @Override
        public void onBluetoothEnabled() {
            Bonsai.d(tag, "onBluetoothEnabled()");
            pairTarget();
        }

        @Override
        public void onBluetoothDisabled()
        {
            // Only logs: this callback follows the turnOffBluetooth call in finishAction, which
            // has already submitted the results.
            Bonsai.d(tag, "onBluetoothDisabled()");
        }
    };

    private BluetoothDevice findPairedDevice () {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        BluetoothDevice bluetooth = null;
        // Returns the first bonded device whose address equals deviceAddress exactly, or null when
        // none matches; devices with a null address are skipped.
        for(BluetoothDevice bt : pairedDevices) {
            Bonsai.i(tag, "paired: " + bt.getAddress());
            if (bt.getAddress() != null && bt.getAddress().equals(actionInputs.deviceAddress))
            {
                bluetooth = bt;
                break;
            }
        }
        Bonsai.i(tag, (bluetooth != null)? "found in paired list" : "not found in paired list");
        return bluetooth;
    }

    // region Main flow method

    private void pairTarget(){

        BluetoothDevice pairedDevice = findPairedDevice();
        if (pairedDevice != null) {
            // An already bonded target counts as paired at once, unless shouldUnpair asks to
            // unbond it first; in that case discovery restarts from unpairReceiver once the bond
            // is gone.
            if(shouldUnpair){
                registerUnpairReceiver();
                removeBond(pairedDevice);
            }
            else {
                onPaired(pairedDevice);
            }
        } else {
            startSearching();
        }

    }
    // endregion

    // region Paired Methods

    private void onUnpaired() {
        // Unregistering first keeps the bond changes caused by the coming pairing from reaching
        // this receiver and restarting discovery.
        unregisterUnpairReceiver();
        startSearching();
    }

    // endregion

    // region Searching Methods

    public void startSearching() {

        Bonsai.i(tag, "searching Devices..");
        // The receiver is registered before startDiscovery so that no ACTION_FOUND broadcast from
        // this scan is missed.
        registerFoundReceiver();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.startDiscovery();
    }

    private void stopSearching() {

            Bonsai.i(tag, "stop Searching");
            unregisterFoundReceiver();
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    private void onDeviceFound (BluetoothDevice device){
        if (device != null && device.getAddress() != null) {

            Bonsai.i(tag, "foundDevice " + device.getName() + "," + device.getAddress());
            // The address match is a case-sensitive String.equals, so deviceAddress must be
            // written exactly as the adapter reports it; other devices are ignored and discovery
            // keeps running.
            if (device.getAddress().equals(actionInputs.deviceAddress)) {
                Bonsai.i(tag, "found target Device !");
                targetFound = true;
                // Discovery and foundReceiver are dropped before bonding so that later
                // ACTION_FOUND broadcasts for the same address cannot start a second pairing.
                stopSearching();
                pairDevice(device);
            }
        }
    }

    // endregion

    // region Pairing Methods

    public void pairDevice(BluetoothDevice device) {

        // The bond receiver is registered before createBond so that both the pairing request and
        // the BONDING to BONDED change are caught.
        registerBondReceiver();
        // createBond returns false only when the call throws; success is reported later through
        // pairingReceiver.
        if (!createBond(device)) {
            errorMessage = "could not pair to target";
            finishAction();
        }
    }

    public void onPaired(BluetoothDevice device) {
        Bonsai.i(tag, "paired!!");
        // Success is recorded before the bond is removed, so paired stays true whatever removeBond
        // does, and the target is left unbonded afterwards.
        results.paired = true;
        removeBond(device);
        finishAction();
    }
    // endregion

    // region Register Receivers

    private void registerFoundReceiver(){

        foundReceiverRegistered = true;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        DiagnosticsSDK.getContext().registerReceiver(foundReceiver, filter);
    }

    private void unregisterFoundReceiver(){

        if(foundReceiverRegistered) {
            foundReceiverRegistered = false;
            DiagnosticsSDK.getContext().unregisterReceiver(foundReceiver);
        }
    }

    private void registerBondReceiver() {

        bondReceiverRegistered = true;
        IntentFilter filter = new IntentFilter(getPairingRequestAction());
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        DiagnosticsSDK.getContext().registerReceiver(pairingReceiver, filter);
    }

    private void unregisterBondReceiver(){

        if(bondReceiverRegistered) {
            bondReceiverRegistered = false;
            DiagnosticsSDK.getContext().unregisterReceiver(pairingReceiver);
        }
    }

    private void registerUnpairReceiver() {

        // The guard stops a repeated call from registering the same receiver twice.
        if(!unpairReceiverRegistered) {
            unpairReceiverRegistered = true;
            // Register for broadcasts on bond state change
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            DiagnosticsSDK.getContext().registerReceiver(unpairReceiver, filter);
        }
    }

    private void unregisterUnpairReceiver(){

        if(unpairReceiverRegistered) {
            unpairReceiverRegistered = false;
            DiagnosticsSDK.getContext().unregisterReceiver(unpairReceiver);
        }
    }
    // endregion

    private String getPairingRequestAction(){

        // The same action string serves the filter in registerBondReceiver and the match in
        // pairingReceiver, so the two agree on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            return BluetoothDevice.ACTION_PAIRING_REQUEST;
        }
        else
        {
            return "android.bluetooth.device.action.PAIRING_REQUEST";
        }
    }

    private boolean createBond(BluetoothDevice device) {
        try {
            Bonsai.i(tag, "pairing");
            // From KITKAT the public createBond is called; older levels reach the method by
            // reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                device.createBond();
            }
            else
            {
                Method  method = device.getClass().getMethod("createBond");
                method.invoke(device);
            }
        } catch (Exception e){
            Bonsai.i(tag,"pairing error" + e.toString());
            return false;
        }
        return true;
    }

    private void removeBond(BluetoothDevice device) {
        try {
            Bonsai.i(tag, "un-pairing");
            // Always called by reflection; any failure is logged and swallowed so that finishing
            // still goes ahead.
            Method method = device.getClass().getMethod("removeBond");
            method.invoke(device);
        } catch (Exception e)
        {
            Bonsai.i(tag, "un-pair error" + e.toString());
        }
    }

    private boolean setPin(BluetoothDevice device, int pairingKey){

        try {
            Bonsai.i(tag, "setPin");
            byte[] pinBytes;
            // The key is sent as its decimal text, for example 123456 becomes the six characters
            // of "123456" in UTF-8.
            pinBytes = ("" + pairingKey).getBytes("UTF-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                device.setPin(pinBytes);
                // The pin and the pairing confirmation are both sent; pairingReceiver ignores the
                // returned value.
                device.setPairingConfirmation(true);
            }
            else
            {
                Method method = device.getClass().getMethod("setPin", byte[].class);
                method.invoke(device, pinBytes);
                method = device.getClass().getMethod("setPairingConfirmation", boolean.class);
                method.invoke(device, true);
            }
        } catch(Exception e){
            Bonsai.i(tag,"setPin error" + e.toString());
            return false;
        }
        return false;
    }

    /**
     * Order: stop discovery if it is still running, restore the radio only if this action turned
     * it on, drop the bond and unpair receivers, then submit.
     */
    private void finishAction(){

        Bonsai.i(tag, "finishAction");
        // stopSearching runs only while foundReceiver is registered, that is, when the action
        // finishes during discovery.
        if(foundReceiverRegistered){
            stopSearching();
        }
        if(turnedBluetoothOn) {
            Bonsai.d(tag,"BluetoothOn was off - turn it off");
            BluetoothHelper.turnOffBluetooth(stateListener);
        }
        unregisterBondReceiver();
        unregisterUnpairReceiver();
        // Results go out here even while the radio is being turned off, because
        // stateListener.onBluetoothDisabled does not submit.
        submitResults(results);
    }

    @Override
    protected Long getTimeEstimation() {
        // 12 * 1000L evaluates to 12000 as a long.
        return 12 * 1000L;
    }

    // region Receivers
    private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Missing extras default to BluetoothDevice.ERROR, which matches no bond state, so
                // such a broadcast is ignored.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

                Bonsai.i(tag, "mPairingReceiver onReceive ACTION_BOND_STATE_CHANGED. state: " + state + " , previous state = " + previousState);

                // Only a BONDING to BONDED step counts, so other transitions, such as BONDED to
                // NONE after removeBond, do not trigger onPaired again.
                if (state == BluetoothDevice.BOND_BONDED && previousState == BluetoothDevice.BOND_BONDING) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onPaired(device);
                }
            } else if (getPairingRequestAction().equals(action)) {
                Bonsai.i(tag, "mPairingReceiver onReceive ACTION_PAIRING_REQUEST");

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A missing pairing key defaults to 0 and is sent as the pin "0".
                int pairingKey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY,0);
                setPin(device,pairingKey);
            }
        }
    };

    private BroadcastReceiver unpairReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When the state changes...
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

                Bonsai.i(tag, "mUnPairingReceiver onReceive ACTION_BOND_STATE_CHANGED. state: " + state + " , previous state = " + previousState);

                // Only a BONDED to NONE step, which follows removeBond in pairTarget, resumes
                // discovery.
                if(state == BluetoothDevice.BOND_NONE && previousState == BluetoothDevice.BOND_BONDED){
                    Bonsai.i(tag, "un-paired!");
                    onUnpaired();
                }
            }
        }
    };

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // onDeviceFound tolerates a null device or address, so no check is needed here.
                onDeviceFound(device);
            }
        }
    };

    // endregion
}
