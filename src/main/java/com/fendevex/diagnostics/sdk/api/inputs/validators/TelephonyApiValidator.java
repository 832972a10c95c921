package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

public class TelephonyApiValidator extends ApiValidatorBase {

    public static void validateSetCallForwardingOff(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateSetAirplaneModeOff(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }
}
