/*
 * Checks the device's installed applications against a remote service and reports the ones the
 * service returns. preActionChecks refuses to start offline. executeCodeBeforeWait builds a JSON
 * request and posts it. Building the request also records each package's version in the shared
 * results object. Each response callback ends by submitting that same results instance, either
 * filled from the reply or flagged through submitError. onTimeOut submits it in whatever state it
 * has reached, so the results field is the one piece of state that request building, the callbacks
 * and the timeout all share.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.hidoki.HidokiPostJsonRequest;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaliciousApplicationAction extends ActionNotify<ActionInputsWithTimeout, MaliciousApplicationResults> {

	@Override
	public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
		super.preActionChecks();
		// The check runs before any application list or request is built, so an offline device
		// fails fast with a connectivity error instead of a server error.
		if (!NetworkInfoHelper.isConnected()) {
			Bonsai.i(tag, "preActionChecks failed - connectivity no available");
			throw new PreConditionActionException(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
		}
	}

	@Override
	public void parseInputValues() throws ParsingActionInputException {
		// Only the timeout inputs are parsed; this action has no filter or package inputs of its
		// own.
		actionInputs = new ActionInputsWithTimeout(inputValues);
	}

	private String tag = "MaliciousApplicationAction";
	/**
	 * Created once per action and never replaced. setResults later reads the versions that
	 * createRequestJson stores here, so swapping the instance between the two would lose every
	 * version.
	 */
	private MaliciousApplicationResults results = new MaliciousApplicationResults();
	private Vector<EventSnapshot> installedApps;

	private String applicationsKey = "Applications";
	private String appIdKey = "AppId";
	private String hashKey = "Hash";
	private String platformKey = "Platform";

	@Override
	protected void executeCodeBeforeWait() throws Exception {
		// The first argument is the filter value that UnusedApplicationsAction passes from its
		// inputs, where 2 means non-system apps only.
		installedApps = ProcessesHelper.getInstalledApplications(2, true, true, false);
		// Must run before the request is sent, because it fills results.versions, which the
		// response handler needs when it builds each result entry.
		final JSONObject requestJson = createRequestJson(installedApps);
		new HidokiPostJsonRequest(ServerAddress.resolve("https://diagnostics.example/DiagnosticsApiService.svc/GetMaliciousApplications")) {

			@Override
			public JSONObject getData() {
				return getRequestJson();
			}

			public JSONObject getRequestJson() {
				return requestJson;
			}

			@Override
			public void onResponseOK(HidokiBaseResponse baseResponse) {
				try {
					Bonsai.i(tag,"onResponseOK: " + baseResponse.networkTimeMs + " "+baseResponse.data);

					// A body that is not JSON, or one without an Applications array, throws here
					// before setResults runs, so the error path submits results with an empty
					// applications array.
					JSONObject response = new JSONObject(baseResponse.data);
					final JSONArray applications = response.getJSONArray(applicationsKey);
					// Each entry's display name is resolved on the device before the entries are
					// copied into the results.
					final JSONArray fixedApplications = fixResponseJSONArray(applications);
					results.setResults(fixedApplications);

				} catch (JSONException e) {
					Bonsai.e(tag, "onResponseOK()", e);
					submitError(AtomicActivityError.GENERAL_ERROR);
					return;
				}

				// Not reached when parsing fails; a malformed body submits results with the error
				// flag set instead.
				submitResults(results);
			}

			@Override
			public void onResponseError(HidokiBaseResponse baseResponse) {
				if(baseResponse != null){
					Bonsai.i(tag,"onResponseError: " + baseResponse.networkTimeMs + " "+baseResponse.statusCode);
				}
				// The error is submitted even when no response object was given; only the log line
				// depends on it.
				submitError(AtomicActivityError.SERVER_NOT_AVAILABLE);
			}

			@Override
			public void onError(Exception e) {
				Bonsai.i(tag,"onError");

				submitError(AtomicActivityError.GENERAL_ERROR);
			}

			@Override
			public void onNoConnectivityError() {
				// The base handling runs first; this action then reports the connectivity error
				// through the shared results.
				super.onNoConnectivityError();
				Bonsai.i(tag,"connectivity no available");
				submitError(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
			}
		}.checkForConnectivity(DiagnosticsSDK.getContext()).execute();
	}

	/**
	 * Sets the error flag and type on the shared results and submits them. Versions gathered while
	 * building the request remain in the object.
	 */
	private void submitError(AtomicActivityError error){
		this.results.hasErrorOccurred = true;
		this.results.errorType = error;
		submitResults(results);
	}

	/**
	 * Prefers the label installed on the device for each PackageName and falls back to the
	 * server's ApplicationName. For example, {"PackageName":"a.b","ApplicationName":"X"} with no
	 * local label keeps "X". An entry that lacks PackageName, or has no local label and no
	 * ApplicationName, throws and is dropped while the loop goes on. Entries are changed in place
	 * before being added to the new array.
	 */
	private JSONArray fixResponseJSONArray(JSONArray applications){
		JSONArray labeledApplications = new JSONArray();
		for(int i = 0; i < applications.length(); i++){
			try {
				JSONObject application = applications.getJSONObject(i);
				String appName = ProcessesHelper.getAppLabel(application.getString("PackageName"));
				if(TextUtils.isEmpty(appName)){
					appName = application.getString("ApplicationName");
				}
				application.put("ApplicationName", appName);
				labeledApplications.put(application);
			} catch (JSONException e) {
				Bonsai.e(tag, "fixResponseJSONArray()", e);
			}
		}
		return labeledApplications;
	}

	/**
	 * Nothing is stopped here; a request already in flight can still reach its callbacks.
	 */
	@Override
	protected void cancel() {
	}

	/**
	 * Builds {"Applications":[{"AppId":packageName,"Hash":md5,"Platform":"android"},...]}. A JSON
	 * error ends the loop and returns the request without an Applications array.
	 */
	private JSONObject createRequestJson(Vector<EventSnapshot> applications){
		JSONObject request = new JSONObject();
		JSONArray requestApplications = new JSONArray();
		try {
			for(EventSnapshot application : applications){
				JSONObject app = new JSONObject();
				String packageName = application.packageName;
				app.put(appIdKey, packageName);
				app.put(hashKey, application.md5);
				// The platform value is the same constant for every entry.
				app.put(platformKey, "android");
				// A repeated package name overwrites its entry, so the last version wins.
				results.versions.put(packageName, application.versionName);
				requestApplications.put(app);
			}
			request.put(applicationsKey, requestApplications);
		} catch (JSONException e) {
			Bonsai.d(tag,"unable to create request json", e);
		}

		return request;
	}

	@Override
	protected void onTimeOut() {
		// When no response has arrived, this submits an empty applications array without setting
		// the error flag.
		submitResults(this.results);
	}
}
