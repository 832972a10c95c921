/*
 * Pings a host over the connection chosen by mode and reports start time, latency, network type
 * and success. initializeAction checks the mode against the current Wi-Fi and mobile data state.
 * executeCodeBeforeWait may turn Wi-Fi off to force mobile data, then starts a timer that calls
 * pingOnce every pingIntervalMillis. The first ping that returns empty output or the success
 * summary calls stopPing. stopPing cancels the timer, turns Wi-Fi back on if this action turned it
 * off, and submits pingResults; cancel and onTimeOut reach the same stopPing.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.ConnectivityHelper;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.WiFiHelper;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectivityPingAction extends ActionNotify<ConnectivityPingInputs,PingResults>{
	
	private final String logTag = "ConnectivityPingAction";

	private long pingIntervalMillis = 1000;
	/**
	 * True only when mode is Disabled and Wi-Fi was on at start. Only this flag lets Wi-Fi be
	 * re-enabled later, so Wi-Fi that was already off stays off.
	 */
	private boolean wifiTurnedOffForPing = false;
	private PingResults pingResults;
	private ConnectivityManager connectivityManager;
	private Timer pingTimer = null;
	
	/**
	 * Parses the ActionInputs from the input values.
	 */
	@Override
	public void parseInputValues() throws ParsingActionInputException{
		actionInputs = new ConnectivityPingInputs(inputValues);
	}
	
	@Override
	protected void initializeAction() throws Exception
	{
		connectivityManager = (ConnectivityManager) DiagnosticsSDK.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		//check mode
		if (TextUtils.isEmpty(actionInputs.mode) ||
			actionInputs.mode.equalsIgnoreCase("AsSet"))
		{
			actionInputs.mode = "AsSet";
			// AsSet fails only when Wi-Fi is neither connected nor connecting and mobile data is
			// also switched off.
			if (!WiFiHelper.isWifiConnectedOrConnecting() && !isMobileDataEnabled())
			{
				Bonsai.e(logTag, "could not ping - no active connection");
				throw new PreConditionActionException();
			}
		}
		else
		{
			if (actionInputs.mode.equalsIgnoreCase("Enabled"))
			{
				//check if wifi enabled
				if (!WiFiHelper.isWifiConnectedOrConnecting())
				{
					Bonsai.e(logTag, "could not ping over WiFi - WiFi is not connected");
					throw new PreConditionActionException();
				}
			}
			// Any mode other than AsSet, Enabled or Disabled passes with no connectivity check.
			if (actionInputs.mode.equalsIgnoreCase("Disabled"))
			{
				//check if cellular enabled
				if (!isMobileDataEnabled())
				{
					Bonsai.e(logTag, "could not ping over mobile data - mobile data is not enabled");
					throw new PreConditionActionException();
				}
			}
		}
		
		Bonsai.d(logTag, "parseInputValues() - ping_url=" + actionInputs.host + " wifi_status=" + 
				actionInputs.mode);
	}
	
	/**
	 * Reads the hidden getMobileDataEnabled setting by reflection;
	 * assumes mobile data is enabled when it can not be read.
	 */
	private boolean isMobileDataEnabled()
	{
		boolean mobileDataEnabled = true; // Assume enabled
		try {
			Class cmClass = ConnectivityManager.class;
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean)method.invoke(connectivityManager);
		} catch (Exception e) {
			Bonsai.e(logTag, "error", e);
		}

		return mobileDataEnabled;
	}
	
	@Override
	public void executeCodeBeforeWait()throws PreConditionActionException
	{
		pingResults = new PingResults();		
		
		//check if needs to disable wifi
		if (actionInputs.mode.equalsIgnoreCase("Disabled") && WiFiHelper.isWifiEnabled())
		{
			Bonsai.i(logTag, "needs to ping over mobile - turn off WiFi");
			wifiTurnedOffForPing = true;
			WiFiHelper.disableWifi();
		}
		
		//check status
		if (!WiFiHelper.isWifiEnabled() && !NetworkInfoHelper.isDataAvailable())
		{
			Bonsai.e(logTag, "no data connectivity");
			//restore wifi before failing
			if (wifiTurnedOffForPing)
				WiFiHelper.enableWifi();
	
			throw new PreConditionActionException();
		}
		
		pingResults.networkType = getActiveNetworkType();

		// set the ping timer/task
		pingTimer = new Timer();
		// A zero delay with a period runs the first ping at once. Later runs repeat every 1000 ms
		// on the Timer's own thread, each scheduled from the start of the previous run
		// (fixed-delay).
		pingTimer.schedule(new TimerTask(){
			@Override
			public void run(){
				pingOnce();
			}
		}, 0, pingIntervalMillis);
	}
	
	private void pingOnce()
	{
		Bonsai.i(logTag, "start ping to: " + actionInputs.host);
		// The start time is taken before the blocking ping call, so latency covers the whole
		// ConnectivityHelper.ping call. For example, a start at 5000 and a return at 5230 give
		// latencyMillis 230.
		pingResults.startTimeMillis = System.currentTimeMillis();
		pingResults.startTimeValid = true;

		String result = ConnectivityHelper.ping(actionInputs.host);
		Bonsai.i(logTag, "parse result - result: " +  result);
		if (TextUtils.isEmpty(result))
		{
			pingResults.pingSucceeded = false;
			pingResults.latencyValid = false;
			pingResults.networkType = getActiveNetworkType();
			Bonsai.i(logTag, "parseNewLine() - ping fail");
			stopPing();
		}
		else if (result.contains("1 packets transmitted, 1 received, 0% packet loss"))
		{
			pingResults.latencyMillis = System.currentTimeMillis() - pingResults.startTimeMillis;
			pingResults.latencyValid = true;
			pingResults.pingSucceeded = true;
			pingResults.networkType = getActiveNetworkType();
			
			Bonsai.i(logTag, "parseNewLine() - ping succeed");
			stopPing();
		}
	}
	
	private String getActiveNetworkType()
	{
		NetworkInfo info;
		String type = "unknown";
		
		info = connectivityManager.getActiveNetworkInfo();
		// Any other network type, or no active network (null info), gives "unknown".
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE)
			type = "mobile_data"; 
		else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
			type = "wifi";					
		
		return type;
	}

	@Override
	protected void cancel()
	{
		stopPing();
	}
	
	@Override
	protected void onTimeOut()
	{
		Bonsai.i(logTag, "OnTimeOut()");
		stopPing();		
	
	}
	
	private void stopPing()
	{
		if (pingTimer != null)
		{
			pingTimer.cancel();
			pingTimer = null;
		}
		
		// Return wifi to previous state
		if (actionInputs.mode.equalsIgnoreCase("Disabled") && wifiTurnedOffForPing)
			WiFiHelper.enableWifi();

		submitResults(pingResults);
	}
	
	@Override
	protected void generateReportEvent(ActionResults actionResults){
	}

	@Override
	protected Long getTimeEstimation(){
		return 10000l;
	}
	
	@Override
	public boolean isSerialAction(){
		return true;
	}

}
