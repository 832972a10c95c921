/*
 * Reports NFC status as two string outputs: 62001 says whether the state was read, and 62002
 * whether NFC was enabled. Both flags default to false, and both outputs are always emitted as
 * "true" or "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class NfcStatusResults extends ActionResults {
    private final int resultVersion = 1;
    private final String readSuccessfulKey = "wasReadSuccessful";
    private final String enabledKey = "wasEnabled";
    private final int readSuccessfulOutputId = 62001;
    private final int enabledOutputId = 62002;

    public boolean readSuccessful;
    public boolean enabled;
    
    public NfcStatusResults(){
    	readSuccessful = false;
    	enabled = false;
    }
    
	/**
	 * builds the output Set based on the results.
	 */
	@Override
	public Set getOutputValues() {
		
		return this.buildOutputValues();
	}

	public HashSet<ActionOutput> buildOutputValues()
	{
		// The initial capacity of 2 matches the two outputs always added.
		HashSet<ActionOutput> outputs = new HashSet<ActionOutput>(2);
		
		outputs.add(new ActionOutput(this.readSuccessfulOutputId, ((readSuccessful)?"true":"false")));
		outputs.add(new ActionOutput(this.enabledOutputId, ((enabled)?"true":"false")));
		
		return outputs;		
	}
}
