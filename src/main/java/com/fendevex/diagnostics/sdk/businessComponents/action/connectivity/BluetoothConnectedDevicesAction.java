/*
 * Lists the Bluetooth devices that are connected on any profile in BluetoothHelper.PROFILES, and
 * submits them when the wait times out. preActionChecks can reject the run first.
 * executeCodeBeforeWait then asks for one proxy per profile. The shared listener appends each
 * connected proxy's devices to results and keeps that proxy in connectedProfiles. onTimeOut and
 * cancel both set finished and close the kept proxies, but only onTimeOut submits the collected
 * results. A proxy that connects after finished is set is closed at once and never kept.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothConnectedDevicesAction extends ActionNotify<ActionInputsWithTimeout, BluetoothDevicesResults>{
	
	private final String TAG = "GetBluetoothConnectedDevicesAction";
	
	/**
	 * Holds the open proxies, keyed by profile id, so they can be closed on timeout, cancel or
	 * disconnect. A second connect for the same id replaces the stored proxy.
	 */
	private HashMap<Integer, BluetoothProfile> connectedProfiles =  new HashMap<Integer, BluetoothProfile>();
	private BluetoothDevicesResults results = new BluetoothDevicesResults();
	private BluetoothProfile.ServiceListener serviceListener = null;
	/**
	 * Set once the wait ends. It is volatile so that a listener callback running on another thread
	 * sees it and stops adding devices.
	 */
	private volatile boolean finished = false;
	
	@Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException
	{
        // The checks run in a fixed order. Hardware without Bluetooth reports
        // BLUETOOTH_MODULE_NOT_AVAILABLE even when the OS level is also too low, and BLUETOOTH_OFF
        // is reached only on supported hardware at API 11 or higher.
        super.preActionChecks();
        Bonsai.d(TAG,"preActionChecks");
        
        if (!BluetoothHelper.isBluetoothSupported())
        {
            Bonsai.i(TAG,"preActionChecks failed - device does not support bluetooth");
            throw new NotSupportedActionException(AtomicActivityError.BLUETOOTH_MODULE_NOT_AVAILABLE);
        }
        
		// Profile proxies need API 11 (HONEYCOMB), which matches the @TargetApi on
		// executeCodeBeforeWait.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			Bonsai.i(TAG,"preActionChecks failed - api level < 11");
			throw new NotSupportedActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
		}

		if (!BluetoothHelper.isBluetoothEnabled())
		{
			Bonsai.i(TAG,"preActionChecks failed - device bluetooth is off");
			throw new PreConditionActionException(AtomicActivityError.BLUETOOTH_OFF);
		}
	}
	
	/**
	 * Parses the ActionInputs from the input values.
	 */
	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new ActionInputsWithTimeout(inputValues);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void executeCodeBeforeWait() throws Exception {
		
		serviceListener = new BluetoothProfile.ServiceListener() {
			@Override
			public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
				Bonsai.d(TAG,"onServiceConnected: profile = " + profile);
				// A proxy delivered after timeout or cancel is closed here, because
				// closeLiveProxies has already run and would never see it.
				if (finished)
				{
					BluetoothHelper.closeProfileProxy(profile, bluetoothProfile);
					return;
				}
				connectedProfiles.put(profile, bluetoothProfile);
				List<BluetoothDevice> deviceList = bluetoothProfile.getConnectedDevices();
				if (deviceList != null && deviceList.size() > 0)
				{
					Bonsai.d(TAG,"adding connected devices for profile: " + profile + ", # connected devices: " + deviceList.size());
					// Devices are appended with no de-duplication, so a device connected on two
					// profiles appears twice. A null or empty list adds nothing.
					results.devices.addAll(deviceList);
				}
			}

			@Override
			public void onServiceDisconnected(int profile) {
				Bonsai.d(TAG,"onServiceDisconnected: profile = " + profile);
				// The stored proxy is looked up before its entry is removed. If none was stored
				// for this profile, get returns null and that null is what closeProfileProxy
				// receives.
				BluetoothHelper.closeProfileProxy(profile, connectedProfiles.get(profile));				
				connectedProfiles.remove(profile);
			}
		};

		Bonsai.d(TAG,"executeCodeBeforeWait");
		// Each request answers asynchronously through serviceListener. This method returns without
		// waiting; the action's wait until timeout is what gives the callbacks time to arrive.
		for(int profile : BluetoothHelper.PROFILES)
		{
			Bonsai.d(TAG,"add listener for profile: " + profile);
			BluetoothHelper.getProfileProxy(DiagnosticsSDK.getContext(),
										serviceListener,
										profile);
		}
		Bonsai.d(TAG,"finished adding service listener, waiting for timeout...");
	}
	
	@Override
	protected void onTimeOut() 
	{
		Bonsai.d(TAG,"in onTimeOut()");
		// finished is raised before closing, so a callback arriving during or after the close
		// closes its own proxy instead of adding to the results.
		finished = true;
		closeLiveProxies();

		submitResults(results);	
	}
	
	private void closeLiveProxies()
	{
		Bonsai.d(TAG,"closeLiveProxies");
		if (connectedProfiles.size() > 0)
		{
			Bonsai.d(TAG,"closeLiveProxies - num of live proxies: " + connectedProfiles.size() + ", closing....");
			// Entries are not removed after closing, so the map still holds the closed proxies
			// afterwards.
			for(Map.Entry<Integer, BluetoothProfile> entry : connectedProfiles.entrySet())
				BluetoothHelper.closeProfileProxy(entry.getKey(), entry.getValue());
		}
	}
	
	@Override
	protected void cancel() 
	{
		Bonsai.d(TAG,"cancel()");
		// Same shutdown as onTimeOut, except that no results are submitted.
		finished = true;
		closeLiveProxies();
			
	}	
}
