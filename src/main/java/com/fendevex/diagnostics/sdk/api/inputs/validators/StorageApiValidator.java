package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

public class StorageApiValidator extends ApiValidatorBase {

    public static void validateGetStorageInfo(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateClearCache(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateGetExternalStoragePerformance(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateGetRemovableStorage(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }
}
