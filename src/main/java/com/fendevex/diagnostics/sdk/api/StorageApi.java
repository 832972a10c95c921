/*
 * Exposes four storage operations that share one flow: the DiagnosticsCallback is checked by the
 * matching StorageApiValidator method, then ApiHandler.execute gets a fixed numeric code, the
 * callback and, for the external storage performance call, three fixed inputs. The methods return
 * nothing, so from this class the callback is the only way back to the caller. Every exception is
 * caught and logged through Bonsai under the class tag. All of them except a rejected callback are
 * also turned into an error key passed to onTestError. Validation runs first, so a failed check
 * stops the request before execute is reached.
 */
package com.fendevex.diagnostics.sdk.api;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.api.inputs.validators.StorageApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

public class StorageApi {
    /**
     * Evaluates to "StorageApi" and labels the log line in every catch branch of this class.
     */
    private final String tag = StorageApi.class.getSimpleName();

    /**
     * Validates the callback, then asks ApiHandler to run code 150 for it with no extra inputs.
     * Nothing propagates to the caller, because the last catch takes any Throwable, Errors
     * included.
     */
    public void getStorageInfo(DiagnosticsCallback diagnosticsCallback) {
        // Catch order matters: the specific exceptions must come before Throwable, or Java rejects
        // them as unreachable.
        try {
            StorageApiValidator.validateGetStorageInfo(diagnosticsCallback);
            ApiHandler.execute(150, diagnosticsCallback);
        } catch (IllegalCallbackArgumentException e) {
            // This branch only logs and does not call the callback.
            Bonsai.e(tag, "getStorageInfo(): " + "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getStorageInfo(): " + "SDKNotInitializedException", e);
            // Sends the SdkError key rather than a general tag, so the caller can tell an
            // uninitialised SDK apart from the general error used in the branches below.
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getStorageInfo(): " + "NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable t) {
            Bonsai.e(tag, "getStorageInfo(): " + "unknown error", t);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Besides the Bonsai log, the stack trace also goes to standard error.
            t.printStackTrace();
        }
    }

    /**
     * Same flow as getStorageInfo, but validates with validateClearCache and runs code 2000.
     */
    public void clearCache(DiagnosticsCallback diagnosticsCallback) {
        try {
            StorageApiValidator.validateClearCache(diagnosticsCallback);
            ApiHandler.execute(2000, diagnosticsCallback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "clearCache(): " + "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "clearCache(): " + "SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "clearCache(): " + "NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable t) {
            Bonsai.e(tag, "clearCache(): " + "unknown error", t);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            t.printStackTrace();
        }
    }

    /**
     * Same flow, but passes three extra InputSource objects in order after the callback.
     */
    public void getExternalStoragePerformance(DiagnosticsCallback diagnosticsCallback) {
        try {
            StorageApiValidator.validateGetExternalStoragePerformance(diagnosticsCallback);

            // Each anonymous InputSource returns a fixed key and value. The keys "2000", "2007"
            // and "2008" are distinct, and every value is a string, even where it reads as a
            // number or a boolean.
            ApiHandler.execute(200, diagnosticsCallback, new InputSource() {
                public String getInputKey() {
                    return "2000";
                }

                public String getInputValue() {
                    return "48";
                }
            }, new InputSource() {
                public String getInputKey() {
                    return "2007";
                }

                public String getInputValue() {
                    return "16";
                }
            }, new InputSource() {
                public String getInputKey() {
                    return "2008";
                }

                public String getInputValue() {
                    return "false";
                }
            });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "getExternalStoragePerformance(): " + "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getExternalStoragePerformance(): " + "SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getExternalStoragePerformance(): " + "NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable t) {
            Bonsai.e(tag, "getExternalStoragePerformance(): " + "unknown error", t);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            t.printStackTrace();
        }
    }

    /**
     * Same flow with validateGetRemovableStorage and code 10140, with no extra inputs.
     */
    public void getRemovableStorage(DiagnosticsCallback diagnosticsCallback) {
        try {
            StorageApiValidator.validateGetRemovableStorage(diagnosticsCallback);
            ApiHandler.execute(10140, diagnosticsCallback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "getRemovableStorage(): " + "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getRemovableStorage(): " + "SDKNotInitializedException", e);
            diagnosticsCallback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "getRemovableStorage(): " + "NullPointerException", e);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable t) {
            Bonsai.e(tag, "getRemovableStorage(): " + "unknown error", t);
            diagnosticsCallback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            t.printStackTrace();
        }
    }
}
