/*
 * Carries one ping's start time, latency, network type and success flag. getOutputValues emits
 * them in a SortedSetActionOutputs as outputs 6601, 6602, 6603 and 6605. The validity flags set
 * the error marks on 6601 and 6602, while 6603 and 6605 are never marked as errors.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.SortedSetActionOutputs;

import java.util.Set;

/**
 * -1 marks a time that was never measured. The validity flags start true; a failed ping sets
 * 6605 = "false" and marks the latency (6602) as an error.
 */
public class PingResults extends ActionResults{
	public long startTimeMillis;
	public long latencyMillis;
	public String networkType;
	
	//Fields for validity checking.
	public boolean startTimeValid;
	public boolean latencyValid;
	public boolean pingSucceeded;

	public PingResults(){

		startTimeMillis = -1;
		latencyMillis = -1;
		networkType = "unknown";
		
		startTimeValid = true;
		latencyValid = true;
		pingSucceeded = true;
		
	}
	
	public boolean isStartTimeValid() {
		return startTimeValid;
	}
	
	public boolean isLatencyValid() {
		return latencyValid;
	}
	
	@Override
	public Set<ActionOutput> getOutputValues()
	{
		SortedSetActionOutputs outputs = new SortedSetActionOutputs();
		ActionOutput currentOutput;

		currentOutput = new ActionOutput(6601, String.valueOf(startTimeMillis));
		// Marked as an error only when startTimeValid is false. The ping action sets it true
		// before each attempt, so 6601 is not normally an error.
		currentOutput.setIsError(!isStartTimeValid());
		outputs.add(currentOutput);
		
		// If the first attempt fails, no latency was measured, so this reports -1 with the error
		// mark set.
		currentOutput = new ActionOutput(6602, String.valueOf(latencyMillis));
		currentOutput.setIsError(!isLatencyValid());
		outputs.add(currentOutput);

		currentOutput = new ActionOutput(6603, networkType);
		outputs.add(currentOutput);
		
		// String.valueOf turns the flag into "true" or "false".
		currentOutput = new ActionOutput(6605, String.valueOf(pingSucceeded));
		outputs.add(currentOutput);
		
		return outputs;
	}
}
