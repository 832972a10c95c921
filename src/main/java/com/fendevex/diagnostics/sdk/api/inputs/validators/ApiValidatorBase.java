package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.Diagnostics;
import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalApiInputException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

/**
 * Checks run by the public API before a test is queued. A missing callback throws
 * IllegalCallbackArgumentException, an SDK without Diagnostics.init SDKNotInitializedException and
 * a missing input IllegalApiInputException.
 */
public class ApiValidatorBase {

    public static void validateApiCommon(DiagnosticsCallback callback) throws SDKNotInitializedException {
        if (callback == null) {
            throw new IllegalCallbackArgumentException("callback is null");
        }
        if (!Diagnostics.hasBeenInitialized()) {
            throw new SDKNotInitializedException(SdkError.SDK_NOT_INITIALIZED.getKey());
        }
    }

    static void validateInput(Object input) {
        if (input == null) {
            throw new IllegalApiInputException("input is null");
        }
    }
}
