/*
 * Collects battery statistics between a start and an end level, and runs only on OS versions below
 * KitKat. performAction builds a BatteryStatsCollector from the parsed inputs and stores it in the
 * results. A reflection-related exception from that constructor is logged and swallowed, so
 * results are still assigned but with statsResults left null. The time estimate is a fixed 30
 * seconds.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.os.Build;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.BatteryStatsCollector;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.InvocationTargetException;

public class BatteryStatsAction extends Action<BatteryStatsInputs, BatteryStatsResults>
{
	private final String logTag = "BatteryStatsAction";


	@Override
	public void preActionChecks()
		throws PreConditionActionException, NotSupportedActionException
	{
		super.preActionChecks();

		// API level 19 and above are refused with NOT_SUPPORTED_FOR_OS.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Bonsai.i(logTag, "preActionChecks failed");
			throw new PreConditionActionException(AtomicActivityError.NOT_SUPPORTED_FOR_OS);
		}
	}


	@Override
	public void parseInputValues()
		throws ParsingActionInputException
	{
		Bonsai.e(logTag, "parseInputValues");
		actionInputs = new BatteryStatsInputs(inputValues);
	}


	@Override
	public void performAction()
		throws Exception
	{
		Bonsai.e(logTag, "performAction");

		final BatteryStatsResults batteryStatsResults = new BatteryStatsResults();

		// Only these six checked exceptions are caught; any other exception escapes performAction,
		// and actionResults is then left unassigned by this call.
		try
		{
			batteryStatsResults.statsResults = new BatteryStatsCollector(
				actionInputs.startLevel,
				actionInputs.endLevel);
		}
		catch (NoSuchMethodException e)
		{
			Bonsai.e(logTag, "error", e);
		}
		catch (IllegalAccessException e)
		{
			Bonsai.e(logTag, "error", e);
		}
		catch (NoSuchFieldException e)
		{
			Bonsai.e(logTag, "error", e);
		}
		catch (InstantiationException e)
		{
			Bonsai.e(logTag, "error", e);
		}
		catch (InvocationTargetException e)
		{
			Bonsai.e(logTag, "error", e);
		}
		catch (ClassNotFoundException e)
		{
			Bonsai.e(logTag, "error", e);
		}

		// Assigned whether or not the collector was built.
		actionResults = batteryStatsResults;
	}


	@Override
	protected void onCancel()
	{

	}


	@Override
	protected Long getTimeEstimation()
	{
		return 30000L;
	}

}
