/*
 * Holds the outcome of a key-capability check: seven boolean flags for specific keys, plus the
 * list of supported codes. setKeyCapability maps a KeyEvent code to its flag. buildOutputs reports
 * each flag as a "true" or "false" string under its own output id.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.view.KeyEvent;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Results for the KeyboardCapabilitiesAction action
 */

public class KeyboardCapabilitiesResults extends ActionResults{
	private final String TAG = "KeyboardCapabilitiesResults";
	
	/**
	 * Each flag stays false unless setKeyCapability is called for its key.
	 */
	public boolean backSupported = false;
	public boolean menuSupported = false;
	public boolean searchSupported = false;
	public boolean volumeUpSupported = false;
	public boolean volumeDownSupported = false;
	public boolean homeSupported = false;
	public boolean powerSupported = false;
	/**
	 * Filled by the caller, not by setKeyCapability, so it also holds codes that have no flag;
	 * KeyboardActionFlow joins it into input 4400.
	 */
	public ArrayList<Integer> supportedKeyCodes = new ArrayList<Integer>();

	@Override
	public Set getOutputValues() {
		return buildOutputs();
	}

	public HashSet<ActionOutput> buildOutputs() {
		// Adds one output per flag, ids 38000 through 38006, whichever keys were actually checked.
		HashSet<ActionOutput> set = new HashSet<ActionOutput>();
		set.add(new ActionOutput(38000, backSupported ? "true" : "false"));
		set.add(new ActionOutput(38001, menuSupported ? "true" : "false"));
		set.add(new ActionOutput(38002, searchSupported ? "true" : "false"));
		set.add(new ActionOutput(38003, volumeUpSupported ? "true" : "false"));
		set.add(new ActionOutput(38004, volumeDownSupported ? "true" : "false"));
		set.add(new ActionOutput(38005, homeSupported ? "true" : "false"));
		set.add(new ActionOutput(38006, powerSupported ? "true" : "false"));
		return set;
	}
	
	public void setKeyCapability(int keyCode, boolean supported){
		// A code outside these seven keys falls to the default branch and changes no flag.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				Bonsai.d(TAG, "KEYCODE_MENU supported=" + supported);
				this.menuSupported = supported;
				break;
			case KeyEvent.KEYCODE_BACK:
				Bonsai.d(TAG, "KEYCODE_BACK supported=" + supported);
				this.backSupported = supported;
				break;
			case KeyEvent.KEYCODE_SEARCH:
				Bonsai.d(TAG, "KEYCODE_SEARCH supported=" + supported);
				this.searchSupported = supported;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				Bonsai.d(TAG, "KEYCODE_VOLUME_UP supported=" + supported);
				this.volumeUpSupported = supported;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				Bonsai.d(TAG, "KEYCODE_VOLUME_DOWN supported=" + supported);
				this.volumeDownSupported = supported;
				break;
			case KeyEvent.KEYCODE_HOME:
				Bonsai.d(TAG, "KEYCODE_HOME supported=" + supported);
				this.homeSupported = supported;
				break;
			case KeyEvent.KEYCODE_POWER:
				Bonsai.d(TAG, "KEYCODE_POWER supported=" + supported);
				this.powerSupported = supported;
				break;
			default:
				Bonsai.d(TAG, "in default case");
				break;
		}
	}
}
