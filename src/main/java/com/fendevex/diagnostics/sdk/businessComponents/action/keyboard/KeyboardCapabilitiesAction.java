/*
 * Checks every code from KeyboardHelper.getKeyCodes against the device. It records each supported
 * code as a flag and appends it, in probe order, to supportedKeyCodes.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.KeyboardHelper;

public class KeyboardCapabilitiesAction extends Action<Object, KeyboardCapabilitiesResults>{

	@Override
	public void performAction() {
		KeyboardCapabilitiesResults results = new KeyboardCapabilitiesResults();
		boolean result;
		for (int keyCode : KeyboardHelper.getKeyCodes()) {
			result = KeyboardHelper.isKeySupported(keyCode);
			// Unsupported codes are skipped, so their flags keep the false default.
			if(result) {
				results.setKeyCapability(keyCode, result);
				results.supportedKeyCodes.add(keyCode);
			}
		}

		actionResults = results;
	}

	@Override
	protected Long getTimeEstimation() {
		return 3000L;
	}

	@Override
	protected void onCancel() {

	}
}
