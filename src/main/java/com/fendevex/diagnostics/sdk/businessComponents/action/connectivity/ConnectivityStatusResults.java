package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Each output is emitted only when its gating flag is set, so a missing id means the check did not
 * pass, not "false". Only 2107 (airplane mode) is always present.
 */
public class ConnectivityStatusResults extends ActionResults {
	
	public boolean wifiEnabled;
	public boolean mobileDataEnabled;
	public boolean bluetoothEnabled;	
	
	public boolean nfcSucceeded;
	public boolean telephonySupported;
	
	//current states of each feature
	public boolean wifiConnected;
	public boolean mobileDataConnected;
	public boolean dataAvailable;
	public boolean bluetoothConnected; 
	public boolean nfcEnabledState;
	public boolean airplaneMode;

	public boolean wifiNetworkAvailable;
	public String wifiSsid;

	
	public ConnectivityStatusResults(){
		
		wifiEnabled = false;
		mobileDataEnabled = false;
		bluetoothEnabled = false;
		nfcSucceeded = false;
		telephonySupported = false;
		
		wifiConnected = false;
		mobileDataConnected = false;
		
		dataAvailable = false;
		bluetoothConnected = false;
		nfcEnabledState = false;
		airplaneMode = false;
		
		wifiNetworkAvailable = false;
		// Stays "unknown" when the SSID lookup never ran.
		wifiSsid = "unknown";
	
	}

	@Override
	public Set getOutputValues() {
		
		return this.buildOutputValues();
	}
	
	public HashSet<ActionOutput> buildOutputValues(){
		HashSet<ActionOutput> outputs;
		outputs = new HashSet<ActionOutput>();
		
		if (wifiEnabled)
		{
			outputs.add(new ActionOutput(2100, ((wifiConnected)?"true":"false")));			
		}
		
		if (mobileDataEnabled)
		{
			outputs.add(new ActionOutput(2101, ((mobileDataConnected)?"true":"false")));
		}
		
		if (telephonySupported)
		{
			outputs.add(new ActionOutput(2102, ((this.dataAvailable)?"true":"false")));
		}
		
		if (bluetoothEnabled)
		{
			outputs.add(new ActionOutput(2103, ((bluetoothConnected)?"true":"false")));
		}
		
		if (nfcSucceeded)
		{
			outputs.add(new ActionOutput(2104, ((nfcEnabledState)?"true":"false")));
		}
		
		// 2105 and 2106 share the gate of 2100, so the three always appear together.
		if (wifiEnabled)
		{
			outputs.add(new ActionOutput(2105, ((wifiNetworkAvailable)?"true":"false")));
			outputs.add(new ActionOutput(2106, wifiSsid));
		}
		
		outputs.add(new ActionOutput(2107, ((this.airplaneMode)?"true":"false")));
		
		return outputs;		
		
	}

}
