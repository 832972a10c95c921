/*
 * Carries the pairing outcome and the pin input and turns them into two outputs, each keyed by its
 * own numeric code.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class BluetoothPairingResults extends ActionResults {

	public boolean paired = false;
    public String message;

	@Override
	public Set getOutputValues() {
		return buildOutputValues();
	}
	
	public HashSet<ActionOutput> buildOutputValues() {
		HashSet<ActionOutput> outputs = new HashSet<>(2);
		
		// paired is written as the string true or false; message holds the raw pin input set at
		// the start of BluetoothPairingAction.
		outputs.add(new ActionOutput(60002, String.valueOf(paired)));
        outputs.add(new ActionOutput(60005, message));
		return outputs;
	}
}
