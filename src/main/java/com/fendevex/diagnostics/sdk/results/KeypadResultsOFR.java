/*
 * Reports the keyboard input methods: the one in use, every installed one, and the enabled ones.
 * analyzedResult packs them into one JSON object, stored as the value of a single entry. toJson
 * parses that value and places it under "getInputMethodInfo", giving
 * {"getInputMethodInfo":{"usedInputMethod":"...","allInputMethods":[{"package":"..."}],"enabledInputMethods":[{"package":"..."}]}}.
 * toJson depends on that entry being first in the list it receives.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeypadResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeypadResultsOFR extends BaseResultOFR {

    KeypadResults inputMethods;

    public KeypadResultsOFR(KeypadResults inputMethods) {
        this.inputMethods = inputMethods;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        JSONObject rootObj = new JSONObject();
        // An empty list throws IndexOutOfBoundsException here, and any entries after the first are
        // ignored.
        ResultItem entry = analyzedResults.get(0); //This method only returns a single ResultEntry
        JSONObject inputMethodObj = new JSONObject(entry.getValue());

        rootObj.put("getInputMethodInfo", inputMethodObj);
        return rootObj;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(1);

        ResultEntry resultEntry = new ResultEntry("");

        try {
            JSONObject inputMethodObj = new JSONObject();
            String currentKeypad = inputMethods.currentKeypad;
            // TextUtils.isEmpty is true for null, so a missing current input method is written as
            // "" and the key stays in the object.
            if (TextUtils.isEmpty(currentKeypad))
                currentKeypad = "";
            inputMethodObj.put("usedInputMethod", currentKeypad);

            JSONArray keypadNamesArr = new JSONArray();
            // A null list gives an empty array rather than a missing key.
            if (inputMethods.keypadNames != null) {
                for (String keypadName : inputMethods.keypadNames) {
                    JSONObject pkgObj = new JSONObject();
                    // Null or empty names become "", so every element keeps its "package" key.
                    if (TextUtils.isEmpty(keypadName))
                        keypadName = "";
                    pkgObj.put("package", keypadName);
                    keypadNamesArr.put(pkgObj);
                }
            }
            inputMethodObj.put("allInputMethods", keypadNamesArr);

            JSONArray enabledKeypadsArr = new JSONArray();
            // Enabled input methods follow the same rules as the full list above.
            if (inputMethods.availableKeypads != null) {
                for (String keypadPkgName : inputMethods.availableKeypads) {
                    JSONObject pkgObj = new JSONObject();
                    if (TextUtils.isEmpty(keypadPkgName))
                        keypadPkgName = "";
                    pkgObj.put("package", keypadPkgName);
                    enabledKeypadsArr.put(pkgObj);
                }
            }
            inputMethodObj.put("enabledInputMethods", enabledKeypadsArr);
            resultEntry.setValue(inputMethodObj.toString());



        } catch (JSONException e) {
            // On failure the entry is still added below, but without its value.
            e.printStackTrace();
        }
        // Adding the entry in every case keeps the list at exactly one entry, which toJson's
        // get(0) expects.
        analyzedResults.add(resultEntry);
        return analyzedResults;
    }


}
