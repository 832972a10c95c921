package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

public class MemoryApiValidator extends ApiValidatorBase {

    public static void validateGetMemoryInfo(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }
}
