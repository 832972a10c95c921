/*
 * Holds the connectivity snapshot and turns it into outputs keyed 2100 to 2107. Every flag starts
 * false and the SSID starts as "unknown". buildOutputValues emits a feature's state only when its
 * supported flag is true (for NFC, its read flag), while airplane mode is always emitted.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class ConnectivityStatusResults extends ActionResults {
	
	public boolean wifiSupported;
	public boolean gpsSupported;
	public boolean bluetoothSupported;	
	
	public boolean nfcSucceeded;
	public boolean telephonySupported;
	
	//current states of each feature
	public boolean wifiEnabled;
	public boolean gpsEnabled;
	public boolean dataAvailable;
	public boolean bluetoothEnabled; 
	public boolean nfcEnabledState;
	public boolean airplaneMode;

	public boolean wifiConnected;
	public String wifiSsid;

	
	public ConnectivityStatusResults(){
		
		wifiSupported = false;
		gpsSupported = false;
		bluetoothSupported = false;
		nfcSucceeded = false;
		telephonySupported = false;
		
		wifiEnabled = false;
		gpsEnabled = false;
		
		dataAvailable = false;
		bluetoothEnabled = false;
		nfcEnabledState = false;
		airplaneMode = false;
		
		wifiConnected = false;
		wifiSsid = "unknown";
	
	}

	@Override
	public Set getOutputValues() {
		
		return this.buildOutputValues();
	}
	
	public HashSet<ActionOutput> buildOutputValues(){
		HashSet<ActionOutput> outputs;
		outputs = new HashSet<ActionOutput>();
		
		if (wifiSupported)
		{
			outputs.add(new ActionOutput(2100, ((wifiEnabled)?"true":"false")));			
		}
		
		if (gpsSupported)
		{
			outputs.add(new ActionOutput(2101, ((gpsEnabled)?"true":"false")));
		}
		
		// Telephony support gates output 2102, but the value it reports is dataAvailable.
		if (telephonySupported)
		{
			outputs.add(new ActionOutput(2102, ((this.dataAvailable)?"true":"false")));
		}
		
		if (bluetoothSupported)
		{
			outputs.add(new ActionOutput(2103, ((bluetoothEnabled)?"true":"false")));
		}
		
		if (nfcSucceeded)
		{
			outputs.add(new ActionOutput(2104, ((nfcEnabledState)?"true":"false")));
		}
		
		// With wifiSupported set, 2100, 2105 and 2106 are all present, and 2106 carries "unknown"
		// when Wi-Fi is not connected. For example, a device without Wi-Fi, GPS, telephony,
		// Bluetooth or an NFC reading yields only 2107.
		if (wifiSupported)
		{
			outputs.add(new ActionOutput(2105, ((wifiConnected)?"true":"false")));
			outputs.add(new ActionOutput(2106, wifiSsid));
		}
		
		outputs.add(new ActionOutput(2107, ((this.airplaneMode)?"true":"false")));
		
		return outputs;		
		
	}

}
