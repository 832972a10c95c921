/*
 * Offers two telephony operations built on the same pattern as the storage calls. Each one
 * validates the DiagnosticsCallback with TelephonyApiValidator, then calls ApiHandler.execute with
 * a fixed code and, for airplane mode, one fixed input. Every exception is caught and logged with
 * Bonsai under the class tag. All of them except a rejected callback are also turned into an error
 * key sent through onTestError, so no exception escapes to the caller.
 */
package com.fendevex.diagnostics.sdk.api;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.api.inputs.validators.TelephonyApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

public class TelephonyApi {
    /**
     * Evaluates to "TelephonyApi" and is used as the Bonsai tag in every catch.
     */
    private final String tag = TelephonyApi.class.getSimpleName();

    /**
     * Validates, then runs code 1100 with no extra inputs. A rejected callback is only logged,
     * while every other failure is logged and reported through onTestError.
     */
    public void setCallForwardingOff(DiagnosticsCallback diagnosticsCallback) {
        try {
            TelephonyApiValidator.validateSetCallForwardingOff(diagnosticsCallback);
            ApiHandler.execute(1100, diagnosticsCallback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setCallForwardingOff(): " + "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setCallForwardingOff(): " + "SDKNotInitializedException", e);
            // An uninitialised SDK is reported with its SdkError key rather than the general error
            // tag.
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setCallForwardingOff(): " + "NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable t) {
            Bonsai.e(tag, "setCallForwardingOff(): " + "unknown error", t);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Unexpected throwables, Errors included, are logged, reported as the general error
            // and printed to standard error.
            t.printStackTrace();
        }
    }

    public void setAirplaneModeOff(DiagnosticsCallback diagnosticsCallback) {
        try {
            TelephonyApiValidator.validateSetAirplaneModeOff(diagnosticsCallback);
            // Passes one InputSource whose key is "10800" and whose value is the string "false".
            ApiHandler.execute(1080, diagnosticsCallback, new InputSource() {
                public String getInputKey() {
                    return "10800";
                }

                public String getInputValue() {
                    return "false";
                }
            });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setAirplaneModeOff(): " + "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setAirplaneModeOff(): " + "SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setAirplaneModeOff(): " + "NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable t) {
            Bonsai.e(tag, "setAirplaneModeOff(): " + "unknown error", t);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            t.printStackTrace();
        }
    }
}
