/*
 * Gathers operator, network type, SIM, service state, call forwarding, network selection mode and
 * APN into a ConnectionInfoResults. executeCodeBeforeWait submits it right away, and onTimeOut
 * submits the same object again. The alpha operator name comes from system properties, read by
 * running getprop through ShellCommand. The last output line is kept in a shared field.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.telephony.ServiceState;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.PhoneStateHelper;
import com.fendevex.diagnostics.sdk.utils.ShellCommand;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

public class NetworkInfoAction extends ActionNotify<ActionInputsWithTimeout, ConnectionInfoResults> {
	private final String TAG = "NetworkInfoAction";

	private ConnectionInfoResults results;

	/**
	 * Parses the ActionInputs from the input values.
	 */
	@Override
	public void parseInputValues() throws ParsingActionInputException {
		actionInputs = new ActionInputsWithTimeout(inputValues);
	}
	
	@Override
	protected void executeCodeBeforeWait() throws Exception {
		results = new ConnectionInfoResults();
		results.operatorName = StringsUtil.getInstance().valueOrDefault(NetworkInfoHelper.getNetworkOperatorName(),"");
		results.networkType = StringsUtil.getInstance().valueOrDefault(NetworkInfoHelper.getNetworkType(),"");
		results.simOperator = StringsUtil.getInstance().valueOrDefault(NetworkInfoHelper.getSimOperator(),"");
		results.networkAvailable = NetworkInfoHelper.isNetworkAvailable();
		results.simState = NetworkInfoHelper.getSimState();
		results.serviceState = getServiceStateName();
		results.callForwardingActive = PhoneStateHelper.getInstance().isCallForwardingActive();
		results.operatorAlphaName = getOperatorName(); 
		results.autoNetworkSelection= isAutoSelection();
		results.apn = StringsUtil.getInstance().valueOrDefault(NetworkInfoHelper.getUsedAPN(DiagnosticsSDK.getContext()),"");
		submitResults(results);

	}
	
	@Override
	protected void onTimeOut(){

		submitResults(results);
	}
	
	private String getServiceStateName(){
		
		String name = "";
		
		 ServiceState ss = PhoneStateHelper.getInstance().getServiceState();
		 
		 // Any state outside the four listed leaves the name as an empty string.
		 switch (ss.getState())
		    {

		    case ServiceState.STATE_EMERGENCY_ONLY:
		        name = "EMERGENCY_ONLY";
		        break;
		    case ServiceState.STATE_IN_SERVICE:
		        name = "IN_SERVICE";
		        break;
		    case ServiceState.STATE_OUT_OF_SERVICE:
		        name = "OUT_OF_SERVICE";
		        break;
		    case ServiceState.STATE_POWER_OFF:
		        name = "POWER_OFF";
		        break;

		}
		 
		return name;
	}
	    
		@Override
		protected void generateReportEvent(ActionResults actionResults) {

		}
		
		@Override
		protected Long getTimeEstimation(){
			return 1000l;
		}
		
		@Override
		protected void cancel() {
		}
		
		private String getOperatorName(){
			
			// gsm.operator.alpha is tried first. When it yields an empty value,
			// gsm.sim.operator.alpha is read instead.
			String operatorName = readSystemProperty("gsm.operator.alpha");
			
			if (TextUtils.isEmpty(operatorName)) // try again
				operatorName = readSystemProperty("gsm.sim.operator.alpha");	
			
			return operatorName;
		}
		
		private boolean isAutoSelection()
		{		
			ServiceState svcState = PhoneStateHelper.getInstance().getServiceState();
			// The result is the inverse of the manual-selection flag, so true means automatic
			// network selection.
			return !svcState.getIsManualSelection();
		}
		
		/**
		 * Shared by every readSystemProperty call and never reset. A command that prints no lines
		 * therefore returns the value left from the previous call, which starts as an empty
		 * string.
		 */
		String lastPropValue = "";
		private String readSystemProperty(final String propName)	{
			ShellCommand command = new ShellCommand("getprop " + propName)
			{
				@Override
				protected boolean onOutputLine(String line)
				{
					// Each line overwrites the field, so with multi-line output the last line
					// wins.
					lastPropValue = line;
					return true;
				}
			};
			command.run();	
			
			return lastPropValue;
		}
}
