package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.api.inputs.GetInstalledApplicationCountInput;
import com.fendevex.diagnostics.sdk.api.inputs.GetInstalledApplicationInput;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

import java.util.ArrayList;

public class ApplicationApiValidator extends ApiValidatorBase {

    public static void validateGetInstalledApplications(GetInstalledApplicationInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateGetInstalledApplicationsCount(GetInstalledApplicationCountInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateCrashedApplications(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateUninstallApplications(ArrayList<String> packageNames, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(packageNames == null || packageNames.isEmpty() ? null : packageNames);
    }

    public static void validateGetMaliciousApplications(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateGetBatteryConsumptionApplications(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateGetUnusedApplications(GetInstalledApplicationInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }
}
