package com.fendevex.diagnostics.sdk.api.inputs.validators;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

public class InputApiValidator extends ApiValidatorBase {

    public static void validateGetInputMethodInfo(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckTouchGrid(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckMultiTouch(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckButtons(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckBacklightKeyboard(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckTyping(String text, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(TextUtils.isEmpty(text) ? null : text);
    }
}
