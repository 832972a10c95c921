/*
 * Holds the BatteryStatsCollector produced by BatteryStatsAction. Output building logs the call
 * and returns a new empty set each time, so statsResults contributes no outputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.BatteryStatsCollector;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.dordefen.bonsai.Bonsai;

import java.util.HashSet;
import java.util.Set;

public class BatteryStatsResults extends ActionResults
{
	/**
	 * Null when the collector constructor failed inside BatteryStatsAction.
	 */
	public BatteryStatsCollector statsResults;
	private final String         logTag        = "BatteryStatsResults";
	private final int            defaultCapacity  = 40000;
	private final int            minSamples     = 3;
	private final int            maxSamples     = 10;
	private final double         epsilon        = 0.000001;
	private final double         scaleFactor    = 1.33;
	private final long           timeoutMs      = 60000;


	@Override
	public Set getOutputValues()
	{
		return buildOutputValues();
	}


	public HashSet<ActionOutput> buildOutputValues()
	{
		// The tag is the runtime class's simple name, so a subclass logs under its own name.
		Bonsai.d(getClass().getSimpleName(), "getOutputValues");
		return new HashSet<ActionOutput>();
	}
}
