/*
 * Reads start level, end level and an optional sample interval from input keys 40001 to 40003, and
 * setDefaults supplies 0, 0 and 100. Both levels are required: if either is empty, parse throws
 * ParsingActionInputException.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class BatteryStatsInputs extends ActionInputsWithDefaults
{
	public int    startLevel;
	public int    endLevel;
	public long   sampleInterval;

	private final String startLevelKey = "40001";
	private final String endLevelKey = "40002";
	private final String sampleIntervalKey = "40003";


	public BatteryStatsInputs(InputValues inputValues)
		throws ParsingActionInputException
	{
		parse(inputValues);
	}


	@Override
	public void parse(InputValues inputValues)
		throws ParsingActionInputException
	{
		super.parse(inputValues);

		String startLevelString = inputValues.getRawValue(startLevelKey);
		String endLevelString = inputValues.getRawValue(endLevelKey);
		String sampleInterval = inputValues.getRawValue(sampleIntervalKey);

		// When this value is empty, sampleInterval keeps whatever value it already had.
		if (!TextUtils.isEmpty(sampleInterval))
		{
			this.sampleInterval = Long.parseLong(sampleInterval);
		}

		// This check runs after sampleInterval has been parsed, so the interval may already be set
		// when the exception is thrown.
		if (TextUtils.isEmpty(startLevelString) || TextUtils.isEmpty(endLevelString))
		{
			throw new ParsingActionInputException();
		}

		// Non-numeric text throws NumberFormatException from parseInt, which is not wrapped in
		// ParsingActionInputException.
		this.startLevel = Integer.parseInt(startLevelString);
		this.endLevel = Integer.parseInt(endLevelString);
	}


	@Override
	public void setDefaults()
	{
		startLevel = 0;
		endLevel = 0;
		sampleInterval = 100;
	}
}
