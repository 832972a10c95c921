/*
 * Reads input method data from the system InputMethodManager through InputMethodUtils. It records
 * the default input method's package and two package lists, then stores them as the action
 * results. If the service is unavailable, all three fields stay null.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.InputMethodUtils;

public class KeypadAction extends Action<Object, KeypadResults> {
    private final String TAG = "KeypadAction";
    @Override
    protected void performAction() throws Exception {
        KeypadResults results = new KeypadResults();

        InputMethodManager imm = (InputMethodManager) DiagnosticsSDK.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            results.currentKeypad = InputMethodUtils.getDefaultInputMethodPackage(imm);
            results.keypadNames = InputMethodUtils.getInputMethodPackages(imm);
            results.availableKeypads = InputMethodUtils.getEnabledInputMethodPackages(imm);
        }

        // Assigned even when the manager was null, so the action always yields a KeypadResults.
        actionResults = results;
    }

    @Override
    protected Long getTimeEstimation() {
        return 100L;
    }

    @Override
    protected void onCancel() {


    }

}
