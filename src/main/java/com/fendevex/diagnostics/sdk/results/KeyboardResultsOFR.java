package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardResultNode;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.utils.KeyboardHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports has<Name>Pressed and is<Name>Supported for each tested key, reports known but untested
 * keys as false, and adds at most one timedOut entry.
 */
public class KeyboardResultsOFR extends BaseResultOFR {

    KeyboardResultNode keyboardState;

    public KeyboardResultsOFR(KeyboardResultNode keyboardState) {
        this.keyboardState = keyboardState;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // The capacity is only a starting size, since each child adds two or three entries.
        analyzedResults = new ArrayList<>(keyboardState.children.size());
        boolean timedOutReported = false;

        for (KeyboardResultNode keyboardResultNode : keyboardState.children) {
            String buttonName = keyName(keyboardResultNode.id);
            ResultEntry pressedKeyEntry = new ResultEntry(String.format("has%sPressed", buttonName));
            pressedKeyEntry.setValue(keyboardResultNode.isCompleteString());

            // If at least one of the keys timed out, the end result will be TimedOut=true
            if (!timedOutReported && keyboardResultNode.timedOut) {
                ResultEntry timedOutEntry = new ResultEntry("timedOut");
                timedOutEntry.setValue(String.valueOf(keyboardResultNode.timedOut));
                timedOutEntry.setFailed(keyboardResultNode.timedOut);
                analyzedResults.add(timedOutEntry);
                keyboardState.timedOut = true;
                timedOutReported = true;
            }
            analyzedResults.add(pressedKeyEntry);
            ResultEntry isSupportedEntry = new ResultEntry(String.format("is%sSupported", buttonName));
            // Every key that has a tested child is reported as supported.
            isSupportedEntry.setValue("true");
            analyzedResults.add(isSupportedEntry);
        }

        // This runs only when no timedOut entry was added above; it appends a single timedOut entry
        // after all the key entries.
        if (!timedOutReported) {
            ResultEntry timedOutEntry = new ResultEntry("timedOut");
            timedOutEntry.setValue(String.valueOf(keyboardState.timedOut));
            timedOutEntry.setFailed(keyboardState.timedOut);
            analyzedResults.add(timedOutEntry);
        }

        // Report the known keys that were not tested as unsupported and not pressed
        HashSet<Integer> vendorKeys = KeyboardHelper.getKeyCodes();
        // After removeAll, only key codes with no tested child remain.
        vendorKeys.removeAll(keyboardState.childIds);
        for (Integer keyCode : vendorKeys) {
            String buttonName = keyName(keyCode);
            ResultEntry isSupportedEntry = new ResultEntry(String.format("is%sSupported", buttonName));
            isSupportedEntry.setValue("false");
            analyzedResults.add(isSupportedEntry);

            ResultEntry hasPressedEntry = new ResultEntry(String.format("has%sPressed", buttonName));
            hasPressedEntry.setValue("false");
            analyzedResults.add(hasPressedEntry);
        }

        return analyzedResults;
    }


    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return ResultJsonBuilder.buildJson("checkButtons", analyzedResults);
    }

    /**
     * The key's name without whitespace, so it fits into one entry name: "Vol Up" gives
     * "hasVolUpPressed". A null name becomes "null" through String.format.
     */
    private static String keyName(int keyCode) {
        String buttonName = KeyboardHelper.getKeyInfo(keyCode).name;
        if (!TextUtils.isEmpty(buttonName) && buttonName.contains(" ")) {
            buttonName = buttonName.replaceAll("\\s","");
        }
        return buttonName;
    }
}
