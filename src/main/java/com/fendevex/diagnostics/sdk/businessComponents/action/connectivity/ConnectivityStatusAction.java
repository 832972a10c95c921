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
		
		// A fresh results object per run, so no flag from an earlier run carries over.
		this.results = new ConnectivityStatusResults();
		
		results.wifiEnabled = WiFiHelper.hasWifiFeature();
		// The connection state and SSID are queried only when this first check passes; otherwise
		// they keep the constructor defaults (false and "unknown").
		if (results.wifiEnabled){
			results.wifiConnected = WiFiHelper.isWifiEnabled();
			results.wifiNetworkAvailable = WiFiHelper.isWifiConnected();
			
			if (results.wifiNetworkAvailable)
				results.wifiSsid = WiFiHelper.getSsid();
		}
		
		results.mobileDataEnabled = LocationUtils.hasGpsFeature(DiagnosticsSDK.getContext());
		if (results.mobileDataEnabled)
			results.mobileDataConnected = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());

		results.telephonySupported = NetworkInfoHelper.isTelephonySupported();
		results.dataAvailable = NetworkInfoHelper.isDataAvailable(); 

		results.bluetoothEnabled = BluetoothHelper.isBluetoothSupported();
		
		if (results.bluetoothEnabled)
			results.bluetoothConnected = BluetoothHelper.isBluetoothEnabled();
		
		results.airplaneMode = SettingsHelper.isAirplaneModeOn(); 

		// NFC is reached by reflection; any failure there, such as the class being absent or the
		// call throwing, leaves nfcSucceeded false and the NFC state unread.
		NfcChecker nfcChecker = this.new NfcChecker();
		
		try {
			nfcChecker.queryNfcEnabled();
			results.nfcSucceeded = true;
		} catch (Exception e) {
			results.nfcSucceeded = false;
		}
		
		// isNfcEnabled unboxes the stored Boolean, so it is only read after queryNfcEnabled
		// returned without throwing.
		if (results.nfcSucceeded)
			results.nfcEnabledState = nfcChecker.isNfcEnabled();
		
		this.actionResults = results;
	}
	
	@Override
	protected void onCancel(){}
		
	@Override
	protected void generateReportEvent(ActionResults actionResults) {
		
	}
	
	/**
	 * Holds the NFC state read by reflection; it stays null until queryNfcEnabled completes.
	 */
	private class NfcChecker{
		
		private Boolean nfcEnabled = null;

		public void queryNfcEnabled() throws Exception{
			// NfcAdapter is looked up by reflection
			Class<?> cl;
			
			cl = Class.forName("android.nfc.NfcAdapter"); 
			Method m;
			
			m = cl.getMethod("getDefaultAdapter", new Class[] {Context.class } ); 		
			Object[] args = null;
			// getDefaultAdapter is static, so the null receiver passed here is accepted.
			Object obj = m.invoke(args, DiagnosticsSDK.getContext());
			
			m = cl.getMethod("isEnabled", (Class[]) null );
			
			// A null argument array makes invoke call isEnabled with no arguments.
			nfcEnabled = (Boolean)m.invoke(obj, args);	
		}
		
		public boolean isNfcEnabled(){
			return nfcEnabled;
		}
	}
}
