/*
 * Takes a one-shot snapshot of Wi-Fi, GPS, telephony data, Bluetooth, airplane mode and NFC state
 * into a ConnectivityStatusResults and stores it as actionResults. Wi-Fi, GPS and Bluetooth states
 * are read only when the matching supported flag is true, so unsupported features keep the false
 * defaults from the results constructor. NFC is read through NfcChecker by reflection, and any
 * failure there is recorded as nfcSucceeded false rather than failing the action.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Context;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.fendevex.diagnostics.sdk.utils.LocationUtils;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.SettingsHelper;
import com.fendevex.diagnostics.sdk.utils.WiFiHelper;

import java.lang.reflect.Method;

public class ConnectivityStatusAction extends Action<Object, ConnectivityStatusResults> {
	
	ConnectivityStatusResults results = null;
	
	@Override
	protected Long getTimeEstimation(){
		return 500l;
	}
		
	@Override
	public void performAction(){
		
		this.results = new ConnectivityStatusResults();
		
		results.wifiSupported = WiFiHelper.hasWifiFeature();
		if (results.wifiSupported){
			results.wifiEnabled = WiFiHelper.isWifiEnabled();
			results.wifiConnected = WiFiHelper.isWifiConnected();
			
			// The SSID is read only while Wi-Fi is connected; otherwise it keeps the results
			// default "unknown".
			if (results.wifiConnected)
				results.wifiSsid = WiFiHelper.getSsid();
		}
		
		results.gpsSupported = LocationUtils.hasGpsFeature(DiagnosticsSDK.getContext());
		if (results.gpsSupported)
			results.gpsEnabled = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());

		results.telephonySupported = NetworkInfoHelper.isTelephonySupported();
		results.dataAvailable = NetworkInfoHelper.isDataAvailable(); 

		results.bluetoothSupported = BluetoothHelper.isBluetoothSupported();
		
		if (results.bluetoothSupported)
			results.bluetoothEnabled = BluetoothHelper.isBluetoothEnabled();
		
		results.airplaneMode = SettingsHelper.isAirplaneModeOn(); 

		NfcChecker nfcChecker = new NfcChecker();
		
		// Every exception from the lookup lands in the catch. That includes a missing NfcAdapter
		// class, a null adapter (invoking isEnabled on a null target throws NullPointerException)
		// or a failed call.
		try {
			nfcChecker.queryNfcEnabled();
			results.nfcSucceeded = true;
		} catch (Exception e) {
			results.nfcSucceeded = false;
		}
		
		if (results.nfcSucceeded)
			results.nfcEnabledState = nfcChecker.isNfcEnabled();
		
		this.actionResults = results;
	}
	
	@Override
	protected void onCancel(){}
		
	@Override
	protected void generateReportEvent(ActionResults actionResults) {
		
	}
	
	private class NfcChecker{
		
		/**
		 * Boxed, and null until queryNfcEnabled succeeds. isNfcEnabled unboxes it, so it may only
		 * be called after a successful query, which is how performAction uses it.
		 */
		private Boolean nfcEnabled = null;

		public void queryNfcEnabled() throws Exception{
			// NfcAdapter is looked up by reflection
			Class<?> nfcAdapterClass = Class.forName("android.nfc.NfcAdapter");
			
			Method method = nfcAdapterClass.getMethod("getDefaultAdapter", Context.class);
			Object nfcAdapter = method.invoke(null, DiagnosticsSDK.getContext());
			
			method = nfcAdapterClass.getMethod("isEnabled");
			
			nfcEnabled = (Boolean)method.invoke(nfcAdapter);
		}
		
		public boolean isNfcEnabled(){
			return nfcEnabled;
		}
	}
}
