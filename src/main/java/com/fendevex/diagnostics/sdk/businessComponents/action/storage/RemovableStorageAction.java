package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.hidoki.HidokiPostJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action which asks the server whether the device model has an SD card slot.
 */
public class RemovableStorageAction extends ActionNotify<ActionInputsWithTimeout, RemovableStorageResult> {

    private final String logTag = "RemovableStorageAction";

    private String modelKey = "Model";
    private String vendorKey = "Vendor";

    private String hasSdSlotKey = "HasSdSlot";

    private RemovableStorageResult result = new RemovableStorageResult();

    /**
     * Checks the pre conditions before running the Action.
     * Requirements are connectivity availability.
     */
    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException{
        // Fails early with CONNECTIVITY_NOT_AVAILABLE so no request is sent while offline. The
        // request itself also calls checkForConnectivity before it runs.
        super.preActionChecks();
        // Currently is should run only if connectivity to server is available
        boolean isNetworkConnected = NetworkInfoHelper.isConnected();
        if (!isNetworkConnected) {
            Bonsai.i(logTag, "preActionChecks failed");
            throw new PreConditionActionException(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException{
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        final JSONObject requestBody = buildRequestBody();
        // Every callback ends in submitResults, either directly or through reportError. The wait
        // therefore ends on success, server error, exception or lost connectivity.
        new HidokiPostJsonRequest(com.fendevex.diagnostics.sdk.utils.ServerSettings.url("https://diagnostics.example/DiagnosticsApiService.svc/HasSDSlot")) {

            @Override
            public JSONObject getData() {
                return getRequestBody();
            }

            public JSONObject getRequestBody() {
                return requestBody;
            }

            @Override
            public void onResponseOK(HidokiBaseResponse response) {
                // A null response still submits the result, which then keeps its default
                // "notSupported" status.
                if (response != null) {
                    Bonsai.i(logTag, "onResponseOK: " + response.networkTimeMs + " " + response.data);
                    analyzeResponse(response.data);
                }
                submitResults(result);
            }

            @Override
            public void onResponseError(HidokiBaseResponse response) {
                if (response != null) {
                    Bonsai.e(logTag, "onResponseError: " + response.networkTimeMs + " " + response.statusCode);
                }
                reportError(AtomicActivityError.SERVER_NOT_AVAILABLE);
            }

            @Override
            public void onError(Exception e) {
                Bonsai.e(logTag, "onError", e);
                reportError(AtomicActivityError.GENERAL_ERROR);  //TODO general error ?
            }

            @Override
            public void onNoConnectivityError() {
                super.onNoConnectivityError();
                reportError(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
            }

        }.checkForConnectivity(DiagnosticsSDK.getContext()).execute();
    }

    @Override
    protected void onTimeOut() {
        // The result is submitted as it stands. Status stays "notSupported" and no error flag is
        // set unless a response already changed them.
        submitResults(result);
    }

    /**
     * Sets the error flag and type before submitting; status is left untouched.
     */
    private void reportError(AtomicActivityError errorType)
    {
        result.hasErrorOccurred = true;
        result.errorType = errorType;
        submitResults(result);
    }

    @Override
    protected void cancel() {
        Bonsai.d(logTag, "in cancel()");
    }

    /**
     * The body carries the device model and manufacturer under "Model" and "Vendor".
     */
    private JSONObject buildRequestBody()
    {
        JSONObject body = new JSONObject();

        try {
            body.put(modelKey, android.os.Build.MODEL);
            body.put(vendorKey, android.os.Build.MANUFACTURER);
        }
        catch (JSONException e) {
            // can't be a problem
            Bonsai.d(logTag, "unable to create JSON for removableStorage request.", e);
        }

        return  body;
    }

    private void analyzeResponse(String response) {
        Bonsai.d(logTag, "in analyzeResponse: got response=" + response);

        // An empty body leaves status at its default.
        if (!TextUtils.isEmpty(response)) {
            try  {
                JSONObject jsonResponse = new JSONObject(response);
                // A missing HasSdSlot key throws JSONException, and a code other than 0, 1 or 2
                // throws IllegalArgumentException from fromCode. Both are logged and leave status
                // unchanged.
                int responseEnum = jsonResponse.getInt(hasSdSlotKey);
                RemovableResponse removableResponse = RemovableResponse.fromCode(responseEnum);
                // Server code 0 maps to "notSupported", 1 to "true" and 2 to "false".
                switch (removableResponse) {
                    case UNKNOWN:
                        result.status = "notSupported";
                        break;
                    case TRUE:
                        result.status = "true";
                        break;
                    case FALSE:
                        result.status = "false";
                        break;
                    default:
                        break;
                }

            }
            catch (JSONException e) {
                Bonsai.d(logTag, "unable to parse response to JSON");
                Bonsai.e(logTag, "error", e);
            }
            catch (IllegalArgumentException e) {
                Bonsai.d(logTag, "unable to parse response - value not supported");
                Bonsai.e(logTag, "error", e);
            }
        }
    }

    /**
     * Server codes for HasSdSlot. fromCode throws for any value not listed here.
     */
    private enum RemovableResponse {
        UNKNOWN(0),
        TRUE(1),
        FALSE(2);

        private final int code;

        RemovableResponse(int value) {
            this.code = value;
        }

        public static RemovableResponse fromCode(int value) {
            for (RemovableResponse e : values()) {
                if (e.code == value)
                    return e;
            }

            throw new IllegalArgumentException("given value not supported for REMOVABLE_STORAGE_RESPONSE_VALUE");
        }
    }
}
