/*
 * Sends a report JSON to a remote endpoint as an ActionNotify step. preActionChecks refuses to
 * start without a network connection, and parseInputValues wraps the raw inputs in
 * SendReportInputs. executeCodeBeforeWait adds a fresh random session id to the report and posts
 * it with an asynchronous Hidoki request. Each outcome (server reply, error response, exception,
 * lost connectivity, JSON failure or timeout) ends in submitResults on one shared results object.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.reporting;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.hidoki.HidokiPostJsonRequest;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendReportAction extends ActionNotify<SendReportInputs, SendReportResults>{

    /**
     * One instance is shared by every callback and the timeout path, so each path sets its own
     * flags on it before submitting.
     */
    private SendReportResults results = new SendReportResults();

    private final String sessionIdKey = "SessionId";

    private final String logTag = "SendReportAction";

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        Bonsai.d(logTag, "preActionChecks");

        // Fails before any request is built, with a connectivity error instead of a server error.
        if (!NetworkInfoHelper.isConnected()) {
            Bonsai.d(logTag, "preActionChecks: not connected to network!");
            throw new PreConditionActionException(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SendReportInputs(inputValues);
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        Bonsai.d(logTag, "executeCodeBeforeWait");

        try {
            // SendReportInputs.parse only rejects an empty string, so text that is not a JSON
            // object throws JSONException here and is handled by the catch below.
            JSONObject jsonBody = new JSONObject(actionInputs.reportJson);
            // Each send gets a new UUID under the key SessionId; JSONObject.put replaces any
            // SessionId already in the report.
            jsonBody.put(sessionIdKey, newSessionId());

            // The anonymous request supplies the prepared body through getData, and its callbacks
            // are what finish the action.
            new HidokiPostJsonRequest(ServerAddress.resolve("https://reports.example/DiagnosticsApiService.svc/ReportRemoteSession")) {
                @Override
                public JSONObject getData() {
                    return getJsonBody();
                }

                public JSONObject getJsonBody() {
                    return jsonBody;
                }
                @Override
                public void onResponseOK(HidokiBaseResponse response) {
                    Bonsai.d(logTag, "onResponseOK: " +  response.networkTimeMs + " " + response.data);

                    // Success is true only when the response body is null or empty, so any
                    // returned data counts as a failed send.
                    results.success = isEmptyResponse(response);

                    submitResults(results);
                }

                @Override
                public void onResponseError(HidokiBaseResponse response) {
                    // The error response may be null, so only the log line is guarded; the outcome
                    // is a server error either way.
                    if (response != null) {
                        Bonsai.d(logTag, "onResponseError: " + response.networkTimeMs + " " + response.statusCode);
                    }

                    finishWithError(AtomicActivityError.SERVER_NOT_AVAILABLE);
                }

                @Override
                public void onError(Exception e) {
                    Bonsai.e(logTag, "onError", e);
                    finishWithError(AtomicActivityError.GENERAL_ERROR);
                }

                @Override
                public void onNoConnectivityError() {
                    // The library's own handling runs first, then the action finishes with a
                    // connectivity error.
                    super.onNoConnectivityError();
                    finishWithError(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
                }
            }.checkForConnectivity(DiagnosticsSDK.getContext()).execute();
        } catch (JSONException e) {
            Bonsai.d(logTag, "executeCodeBeforeWait: json exception: response string cannot be converted to JSON format", e);
            finishWithError(AtomicActivityError.GENERAL_ERROR);
        }


    }

    /**
     * Marks the shared results as failed with the given error and submits them; success keeps its
     * value, which is false unless a reply already set it.
     */
    private void finishWithError(AtomicActivityError error){
        results.hasErrorOccurred = true;
        results.errorType = error;
        submitResults(results);
    }

    private String newSessionId(){
        return UUID.randomUUID().toString();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    private boolean isEmptyResponse(HidokiBaseResponse response){
        return TextUtils.isEmpty(response.data);
    }

    @Override
    protected void onTimeOut() {
        Bonsai.d(logTag, "onTimeOut");
        // A timeout submits success false without setting hasErrorOccurred or an error type,
        // unlike finishWithError.
        results.success = false;
        submitResults(results);
    }

    @Override
    protected void cancel() {
        Bonsai.d(logTag, "cancel");

    }


}
