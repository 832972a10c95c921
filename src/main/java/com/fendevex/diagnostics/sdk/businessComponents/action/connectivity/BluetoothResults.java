/*
 * Holds three flags from the Bluetooth check and turns each into an output string under its own
 * numeric code.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class BluetoothResults extends ActionResults {

    /**
     * Set from BluetoothHelper.isBluetoothAvailable at the start of BluetoothAction; when it is
     * false, the other two flags stay false.
     */
    public boolean bluetoothAvailable;
	public boolean bluetoothEnabled = false;
	public boolean deviceFound = false;

	@Override
	public Set getOutputValues() {
		return buildOutputValues();
	}

	public HashSet<ActionOutput> buildOutputValues() {
		// Initial capacity 3 matches the three outputs added below; each flag becomes "true" or
		// "false" through String.valueOf.
		HashSet<ActionOutput> outputs = new HashSet<>(3);

        outputs.add(new ActionOutput(4300, String.valueOf(bluetoothAvailable)));
		outputs.add(new ActionOutput(4301, String.valueOf(bluetoothEnabled)));
		outputs.add(new ActionOutput(4302, String.valueOf(deviceFound)));
		return outputs;
	}
	
}
