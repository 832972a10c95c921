package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

public class SensorApiValidator extends ApiValidatorBase {

    public static void validateCheckMotionSensors(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckPositionSensors(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateGetSensorsInfo(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }
}
