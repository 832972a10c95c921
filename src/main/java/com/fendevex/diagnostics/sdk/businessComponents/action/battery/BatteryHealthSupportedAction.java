package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.BatteryConfig;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.yosoku.Yosoku;
import com.dordefen.yosoku.runner.ext.IServerResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link BatteryHealthSupportedAction} queries the server whether the battery health
 * check is supported on this device.
 */
public class BatteryHealthSupportedAction extends
        ActionNotify<ActionInputsWithTimeout, BatteryHealthSupportedResults> {

    /**
     * Holds the tag of the application
     */
    private final String tag = "BatteryHealthSupportedAction";

    /**
     * Hold the timeout key from the server response
     */
    private final String timeoutKey = "BatteryAnalysisTimeout";

    /**
     * Hold the IsSupported key from the server response
     */
    private final String supportedKey = "IsSupported";

    /**
     * The Yosoku instance to check conditions of the environment
     */
    private Yosoku checker;

    /**
     * The results to submit
     */
    private BatteryHealthSupportedResults results;

    /**
     * results is created once and shared by every submit path: timeout, error and success.
     */
    public BatteryHealthSupportedAction() {
        super();
        results = new BatteryHealthSupportedResults();
    }

    @Override
            /**
     * {@inheritDoc}
     */
    public void preActionChecks() throws PreConditionActionException,
            NotSupportedActionException {
        // SELinux is checked before connectivity, so a device failing both reports
        // NOT_SUPPORTED_FOR_OS.
        super.preActionChecks();

        //checking SElinux permissions
        checker = new Yosoku(DiagnosticsSDK.getContext());
        // checker is assigned here and used later by executeCodeBeforeWait, so preActionChecks
        // must run first.
        if (!checker.checkSELinuxPermissions()) {
            Bonsai.d(tag, "preActionChecks failed: SELinux permissions issue.");
            throw new PreConditionActionException(
                    AtomicActivityError.NOT_SUPPORTED_FOR_OS);
        }

        //check for connectivity - if no connectivity exist we will break the flow
        if (!NetworkInfoHelper.isConnected()) {
            Bonsai.i(tag, "preActionChecks failed");
            throw new PreConditionActionException(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
        }
    }

    @Override
            /**
     * {@inheritDoc}
     */
    protected void executeCodeBeforeWait() throws Exception {
        // Every callback path ends in a submit: a response goes through handleResponse, a server
        // error is reported as SERVER_NOT_AVAILABLE, and any other failure as GENERAL_ERROR.
        checker.checkDeviceSupported(ServerAddress.resolve("https://flowsengine.example/DiagnosticsApiService.svc/GetBatteryHealthSupported"), new IServerResultCallback() {
            @Override
            public void onResponseOK(HidokiBaseResponse response) {
                if (response != null) {
                    Bonsai.i(tag,
                            "onResponseOK: " + response.statusCode + " " + response.networkTimeMs + " " + response.data);
                    handleResponse(response.data);
                } else {
                    submitError(AtomicActivityError.GENERAL_ERROR);
                }
            }

            @Override
            public void onResponseError(HidokiBaseResponse response) {
                if (response != null) {
                    Bonsai.e(tag, "onResponseError: " + response.statusCode + " " + response.networkTimeMs);
                }
                submitError(AtomicActivityError.SERVER_NOT_AVAILABLE);
            }

            @Override
            public void onError(Exception ex) {
                Bonsai.e(tag, "onError", ex);
                submitError(AtomicActivityError.GENERAL_ERROR);
            }
        });
    }

    @Override
            /**
     * {@inheritDoc}
     */
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    /**
     * On timeout, results is submitted as it stands. If no response arrived, that means supported
     * false with the default timeoutMs.
     */
    @Override
            /**
     * {@inheritDoc}
     */
    protected void onTimeOut() {
        //send the result
        submitResults(results);
    }

    /**
     * Utility method to set the results object and submit it to the server
     *
     * @param error The error we need to set as indication to the server
     */
    private void submitError(AtomicActivityError error) {
        results.hasErrorOccurred = true;
        results.errorType = error;
        submitResults(results);
    }

    /**
     * Handle the received server response.
     *
     * @param responseString The server response
     */
    private void handleResponse(String responseString) {
        // A missing timeout key falls back to BatteryConfig.sampleIntervalMs, and a missing
        // support key falls back to false. Only malformed JSON gives GENERAL_ERROR.
        try {

            //parsing response
            //build JSON object
            JSONObject json = new JSONObject(responseString);

            //retrieving "BatteryAnalysisTimeout" property value
            results.timeoutMs = json.optLong(timeoutKey, BatteryConfig.sampleIntervalMs);
            results.supported = json.optBoolean(supportedKey, false);

            //not supported for this model therefore the error will be not supported for device
            if (!results.supported) {
                // An unsupported device still carries the parsed timeoutMs, but the submission is
                // flagged as an error.
                submitError(AtomicActivityError.NOT_SUPPORTED_FOR_DEVICE);
            } else {
                submitResults(results);
            }

        } catch (JSONException e) {
            Bonsai.e(tag, "handleResponse", e);
            submitError(AtomicActivityError.GENERAL_ERROR);
        }
    }

    @Override
            /**
     * {@inheritDoc}
     */
    protected void cancel() {

    }
}
