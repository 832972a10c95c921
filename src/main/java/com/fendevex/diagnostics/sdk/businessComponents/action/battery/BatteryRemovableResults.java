/*
 * Holds the removable-battery answer and publishes it as one output, id 100200, built fresh on
 * each call from removableState. That field defaults to "notSupported" until
 * BatteryRemovableAction sets it.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class BatteryRemovableResults extends ActionResults
{
	private final String getRemovableBatteryName = "getRemovableBattery";
	private final String isRemovableName = "isRemovable";

	public String removableState;

	{
		removableState = "notSupported";
	}


	@Override
	public Set getOutputValues()
	{
		return buildOutputValues();
	}


	public HashSet<ActionOutput> buildOutputValues()
	{
		// 100200: "true", "false" or "notSupported".
		HashSet<ActionOutput> outputs = new HashSet<ActionOutput>();
		outputs.add(new ActionOutput(100200, removableState));
		return outputs;
	}

}
