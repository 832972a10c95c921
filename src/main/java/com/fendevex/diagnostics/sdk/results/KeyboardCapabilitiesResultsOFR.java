/*
 * Reports which hardware keys the device has, as seven "true"/"false" entries read from a
 * KeyboardCapabilitiesResults, and serializes them under "keyboardCapabilities". analyzedResult
 * replaces the inherited analyzedResults list and then calls addEntry for each key. addEntry
 * appends to that same list, so it relies on the list having just been created.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardCapabilitiesResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardCapabilitiesResultsOFR extends BaseResultOFR {

    KeyboardCapabilitiesResults keyboardCapabilities;

    public KeyboardCapabilitiesResultsOFR(KeyboardCapabilitiesResults keyboardCapabilitiesResults) {
        this.keyboardCapabilities = keyboardCapabilitiesResults;
    }

    /**
     * One "true"/"false" entry per key, as outputs 38000 to 38006 give them; a key the device
     * lacks is not a failure.
     */
    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Capacity matches the seven addEntry calls below. The order of those calls is the order
        // of the entries in the output.
        analyzedResults = new ArrayList<>(7);
        addEntry("isBackSupported", keyboardCapabilities.backSupported);
        addEntry("isMenuSupported", keyboardCapabilities.menuSupported);
        addEntry("isSearchSupported", keyboardCapabilities.searchSupported);
        addEntry("isVolumeUpSupported", keyboardCapabilities.volumeUpSupported);
        addEntry("isVolumeDownSupported", keyboardCapabilities.volumeDownSupported);
        addEntry("isHomeSupported", keyboardCapabilities.homeSupported);
        addEntry("isPowerSupported", keyboardCapabilities.powerSupported);
        return analyzedResults;
    }

    /**
     * Appends to the shared analyzedResults field rather than to a local list, so a call outside
     * analyzedResult would add to whatever list is current. It never sets the failed flag.
     */
    private void addEntry(String name, boolean supported) {
        ResultEntry entry = new ResultEntry(name);
        entry.setValue(String.valueOf(supported));
        analyzedResults.add(entry);
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return ResultJsonBuilder.buildJson("keyboardCapabilities", analyzedResults);
    }
}
