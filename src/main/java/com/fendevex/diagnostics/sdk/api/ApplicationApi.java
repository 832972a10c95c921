/*
 * Public entry point for application-level diagnostics. Each method checks its arguments with
 * ApplicationApiValidator, then hands a fixed test ID, the callback and any input to
 * ApiHandler.execute. Exceptions raised while validating, building or queueing the request are
 * logged, and all of them except an invalid callback are reported through that callback as an
 * error string. The class keeps no state between calls; its one field is the log tag. Test results
 * arrive at the callback through ApiHandler's adapter, not as return values.
 */
package com.fendevex.diagnostics.sdk.api;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.api.inputs.GetInstalledApplicationCountInput;
import com.fendevex.diagnostics.sdk.api.inputs.GetInstalledApplicationInput;
import com.fendevex.diagnostics.sdk.api.inputs.validators.ApplicationApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalApiInputException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;

/**
 * this class validates application API calls and hands them to the ApiHandler for execution.
 */
public class ApplicationApi {

    /**
     * Label that every log entry from this class is written under.
     */
    final private String tag = "ApplicationApi";

    public ApplicationApi(){
        //empty constructor for api
    }

    /**
     * Test ID 470 is passed to ApiHandler unchanged, and the input object is forwarded as given
     * once validation passes.
     */
    public void getInstalledApplications(GetInstalledApplicationInput input, DiagnosticsCallback diagnosticsCallback) {
        try {
            // Validation runs before anything is queued, so a rejected input or callback never
            // reaches ApiHandler.
            ApplicationApiValidator.validateGetInstalledApplications(input, diagnosticsCallback);
            ApiHandler.execute(470, diagnosticsCallback, input);
        } catch (IllegalCallbackArgumentException e) {
            // An invalid callback is only logged; this path does not call the callback at all.
            Bonsai.e(tag, "getInstalledApplications(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getInstalledApplications(): SDKNotInitializedException", e);
            // An SDK that is not initialized is reported with SdkError's key, whereas the other
            // branches send an AtomicActivityError tag; both reach onTestError as plain strings.
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "getInstalledApplications(): IllegalApiInputException", e);
            // Input rejected by the validator is reported as INVALID_API_INPUT, kept apart from
            // the general error used below.
            diagnosticsCallback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            // NullPointerException must be caught before Throwable, since Java requires the
            // narrower catch first; both end in the GENERAL_ERROR tag and differ only in the log
            // message.
            Bonsai.e(tag, "getInstalledApplications(): NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "getInstalledApplications(): unknown error", throwable);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Only on this catch-all path is the stack trace also printed, after the callback has
            // been told.
            throwable.printStackTrace();
        }
    }

    /**
     * This has the same shape as getInstalledApplications, but with its own validator method and
     * test ID 7700.
     */
    public void getInstalledApplicationsCount(GetInstalledApplicationCountInput input, DiagnosticsCallback diagnosticsCallback) {
        try {
            ApplicationApiValidator.validateGetInstalledApplicationsCount(input, diagnosticsCallback);
            ApiHandler.execute(7700, diagnosticsCallback, input);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "getInstalledApplications(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getInstalledApplications(): SDKNotInitializedException", e);
            // The error mapping below matches getInstalledApplications branch for branch.
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "getInstalledApplications(): IllegalApiInputException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getInstalledApplications(): NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "getInstalledApplications(): unknown error", throwable);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            throwable.printStackTrace();
        }
    }

    /**
     * get a list of applications that crashed
     * @param diagnosticsCallback callback interface to receive the test results
     */
    public void getCrashedApplications(DiagnosticsCallback diagnosticsCallback) {
        try {
            ApplicationApiValidator.validateCrashedApplications(diagnosticsCallback);
            // With only an ID and a callback, Java picks execute(Integer, DiagnosticsCallback,
            // InputSource...), so inputs is an empty array and no element name, action id or
            // output values are set.
            ApiHandler.execute(2500, diagnosticsCallback);

        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "getCrashedApplications(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getCrashedApplications(): SDKNotInitializedException", e);
            // There is no IllegalApiInputException branch here, because this method takes no input
            // to validate.
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getCrashedApplications(): NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "getCrashedApplications(): unknown error", throwable);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            throwable.printStackTrace();
        }
    }

    /**
     * uninstall listed applications
     * @param packageNames package names of the applications to uninstall
     * @param diagnosticsCallback callback interface to receive the test's results
     */
    public void uninstallApplications(final ArrayList<String> packageNames, DiagnosticsCallback diagnosticsCallback) {

        try {
            // The validator sees the raw list; the list is joined only later, inside the
            // InputSource.
            ApplicationApiValidator.validateUninstallApplications(packageNames, diagnosticsCallback);
            // The anonymous InputSource keeps the packageNames reference and joins it on each
            // getInputValue call, so it reports the list's contents when the value is read, not at
            // this line.
            InputSource pack = new InputSource() {
                @Override
                public String getInputValue() {
                    return joinWithSpaces(packageNames);
                }
                @Override
                public String getInputKey() {
                    return "10000";
                }
            };
            // Only this one InputSource is sent, so the test receives all package names as a
            // single space-separated string.
            ApiHandler.execute(1000, diagnosticsCallback, pack);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "uninstallApplications(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException  e) {
            Bonsai.e(tag, "uninstallApplications(): SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException  e) {
            Bonsai.e(tag, "uninstallApplications(): IllegalApiInputException", e);
            // Unlike the input-free methods, this one can reject its argument, so it keeps the
            // INVALID_API_INPUT branch.
            diagnosticsCallback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "uninstallApplications(): NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "uninstallApplications(): unknown error", throwable);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            throwable.printStackTrace();
        }
    }

    /**
     * get a list of (potentially) malicious applications
     * @param diagnosticsCallback callback interface to receive the test results
     */
    public void getMaliciousApplications(DiagnosticsCallback diagnosticsCallback){
        try {
            ApplicationApiValidator.validateGetMaliciousApplications(diagnosticsCallback);
            // Test ID 6500 runs with no input and uses the same exception mapping as
            // getCrashedApplications.
            ApiHandler.execute(6500, diagnosticsCallback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "getMaliciousApplications(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException  e) {
            Bonsai.e(tag, "getMaliciousApplications(): SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getMaliciousApplications(): NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "getMaliciousApplications(): unknown error", throwable);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            throwable.printStackTrace();
        }
    }

    /**
     * get a list of battery consuming applications
     * @param diagnosticsCallback callback interface to receive the test results
     */
    public void getBatteryConsumptionApplications(DiagnosticsCallback diagnosticsCallback){

        try {
            ApplicationApiValidator.validateGetBatteryConsumptionApplications(diagnosticsCallback);
            // Test ID 4000 runs with no input, like getCrashedApplications.
            ApiHandler.execute(4000, diagnosticsCallback);
        } catch (IllegalCallbackArgumentException  callbackArgException) {
            Bonsai.e(tag, "getBatteryConsumptionApplications(): invalid callback argument",
                    callbackArgException);
        } catch (SDKNotInitializedException  sdkNotInitializedException) {
            Bonsai.e(tag, "getBatteryConsumptionApplications(): sdk not initialized",
                    sdkNotInitializedException);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException  nullPointerException) {
            Bonsai.e(tag, "getBatteryConsumptionApplications(): unknown UID",
                    nullPointerException);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "getBatteryConsumptionApplications(): unknown exception", throwable);
            // On this catch-all path the stack trace is printed before the callback is notified,
            // the reverse of the order used by the other methods.
            throwable.printStackTrace();
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        }
    }

    /**
     * This reuses GetInstalledApplicationInput as its input type, but checks it with a separate
     * validator method and runs test ID 10110.
     */
    public void getUnusedApplications(GetInstalledApplicationInput input, DiagnosticsCallback diagnosticsCallback) {
        try {
            ApplicationApiValidator.validateGetUnusedApplications(input, diagnosticsCallback);
            ApiHandler.execute(10110, diagnosticsCallback, input);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "getUnusedApplications(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getUnusedApplications(): SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "getUnusedApplications(): IllegalApiInputException", e);
            // Invalid input is mapped to INVALID_API_INPUT, the same as for the
            // installed-applications calls.
            diagnosticsCallback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getUnusedApplications(): NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable throwable) {
            Bonsai.e(tag, "getUnusedApplications(): unknown error", throwable);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            throwable.printStackTrace();
        }
    }

    /**
     * Appends each name followed by one space, so ["a.b", "c.d"] becomes "a.b c.d " with a
     * trailing space. An empty list gives "", and a null element appears as "null " because string
     * concatenation converts it. A null list throws NullPointerException in the loop.
     */
    private String joinWithSpaces(ArrayList<String> names){
        StringBuilder builder = new StringBuilder();

        for(String name: names){
            builder.append(name + " ");
        }

        return builder.toString();
    }

}
