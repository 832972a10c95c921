/*
 * Runs one memory check. getMemoryInfo validates the callback with MemoryApiValidator, then passes
 * it with a fixed number to ApiHandler.execute. Results and failures come back only through the
 * callback.
 */
package com.fendevex.diagnostics.sdk.api;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.api.inputs.validators.MemoryApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

/**
 * Provides methods that return results on a specific capability of the device
 */
@SuppressWarnings("unused")
public class MemoryApi {
    /**
     * Tag used by every Bonsai log call in this class.
     */
    private final String logTag = "MemoryApi";

    /**
     * Extracts memory information from the device
     * @param callback the callback to execute with result
     */
    public void getMemoryInfo(DiagnosticsCallback callback) {
        try {
            MemoryApiValidator.validateGetMemoryInfo(callback);
            ApiHandler.execute(140, callback);
        } catch (final IllegalCallbackArgumentException e) {
            // A rejected callback is logged but never called, so the caller receives no reply.
            Bonsai.e(logTag, "getMemoryInfo(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "getMemoryInfo(): SDKNotInitializedException", e);
            // The not-initialized case is reported with an SdkError key. The NullPointerException
            // and catch-all branches both send the GENERAL_ERROR tag.
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "getMemoryInfo(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "getMemoryInfo(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Prints the stack trace after logging; the error has already been reported to the
            // callback above.
            e.printStackTrace();
        }
    }
}
