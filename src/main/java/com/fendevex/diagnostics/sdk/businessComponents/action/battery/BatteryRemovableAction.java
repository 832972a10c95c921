/*
 * Asks a remote service whether this device's battery is removable. preActionChecks refuses to run
 * without network connectivity. executeCodeBeforeWait builds a JSON payload holding the SDK level,
 * firmware, model, vendor, OS release and formatted firmware date, then posts it with a
 * connectivity check. The request's callbacks then either parse the IsRemovable code into the
 * shared results object and submit it, or set an error type on it and submit. onTimeOut submits
 * the same object in whatever state it has reached, so callbacks and timeout all report through
 * that one instance.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.DeviceHelper;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.ServerAddress;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.hidoki.HidokiPostJsonRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryRemovableAction extends ActionNotify<ActionInputsWithTimeout,
	BatteryRemovableResults>
{
	private final String logTag = "BatteryRemovableAction";
	/**
	 * removableState starts as "notSupported", so an empty, unparseable or out-of-range response,
	 * or a timeout, reports "notSupported".
	 */
	private BatteryRemovableResults results = new BatteryRemovableResults();
	private String operatingSystemKey;
	private String firmwareKey;
	private String modelKey;
	private String vendorKey;
	private String osVersionKey;
	private String firmwareDateKey;
	private String isRemovableKey;

	{
		operatingSystemKey = "OperatingSystem";
		firmwareKey = "Firmware";
		modelKey = "Model";
		vendorKey = "Vendor";
		osVersionKey = "OSVersion";
		firmwareDateKey = "FirmwareDate";
		isRemovableKey = "IsRemovable";
	}

	private final String trueValue = "true";
	private final String falseValue = "false";
	private final String unknownValue = "unknown";

	/**
	 * Formats the value sent as FirmwareDate, using the default locale and time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy H:mm:ss a");


	@Override
	public void preActionChecks()
		throws PreConditionActionException, NotSupportedActionException
	{
		super.preActionChecks();

		// Fails before any request is built, reporting the connectivity error.
		if (!NetworkInfoHelper.isConnected())
		{
			Bonsai.i(logTag, "preActionChecks failed");
			throw new PreConditionActionException(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
		}
	}


	@Override
	public void parseInputValues()
		throws ParsingActionInputException
	{
		actionInputs = new ActionInputsWithTimeout(inputValues);
	}


	@Override
	protected void executeCodeBeforeWait()
		throws Exception
	{
		// Built once, before the request exists; it is final so the anonymous request below can
		// return it from getData.
		final JSONObject requestJson = buildRequestJson();

		final HidokiPostJsonRequest hidokiPostJsonRequest = new HidokiPostJsonRequest(
			ServerAddress.resolve("https://diagnostics.example/DiagnosticsApiService.svc/IsBatteryRemovable"))
		{
			@Override
			public JSONObject getData()
			{
				return getRequestJson();
			}


			public JSONObject getRequestJson()
			{
				return requestJson;
			}


			@Override
			public void onResponseOK(HidokiBaseResponse baseResponse)
			{
				// A null response skips parsing but still submits results, which then carry the
				// default "notSupported".
				if (baseResponse != null)
				{
					Bonsai.i(logTag, "onResponseOK: " + baseResponse.networkTimeMs + " " +
						baseResponse.data);
					analyzeResponse(baseResponse.data);
				}

				submitResults(results);
			}


			@Override
			public void onResponseError(HidokiBaseResponse baseResponse)
			{
				if (baseResponse != null)
				{
					Bonsai.i(
						logTag,
						"onResponseError: " + baseResponse.networkTimeMs + " " + baseResponse.statusCode);
				}

				submitError(AtomicActivityError.SERVER_NOT_AVAILABLE);
			}


			@Override
			public void onError(Exception e)
			{
				Bonsai.e(logTag, "onError", e);
				submitError(AtomicActivityError.GENERAL_ERROR);
			}


			@Override
			public void onNoConnectivityError()
			{
				super.onNoConnectivityError();
				Bonsai.i(logTag, "connectivity no available");
				submitError(AtomicActivityError.CONNECTIVITY_NOT_AVAILABLE);
			}
		};

		// The connectivity check uses the SDK's context; the outcome reaches the action only
		// through the overridden callbacks above.
		hidokiPostJsonRequest.checkForConnectivity(DiagnosticsSDK.getContext()).execute();
	}


	/**
	 * Marks the shared results as failed with the given error type and submits them.
	 */
	private void submitError(AtomicActivityError errorType)
	{
		results.hasErrorOccurred = true;
		results.errorType = errorType;
		submitResults(results);
	}


	/**
	 * Reads the integer under "IsRemovable" and maps it through RemovableValue: 1 gives "true", 2
	 * gives "false", and 0 gives "notSupported". An empty string, a missing or non-integer key, or
	 * any other code leaves removableState unchanged, and the two failure kinds are only logged.
	 */
	private void analyzeResponse(String responseString)
	{
		Bonsai.d(logTag, "in analyzeResponse: got response=" + responseString);

		if (!TextUtils.isEmpty(responseString))
		{
			try
			{
				JSONObject responseJson = new JSONObject(responseString);

				int responseValue = responseJson.getInt(isRemovableKey);

				RemovableValue removableValue = RemovableValue.fromValue(responseValue);

				switch (removableValue)
				{
					case UNKNOWN:
						results.removableState = "notSupported";
						break;

					case TRUE:
						results.removableState = trueValue;
						break;

					case FALSE:
						results.removableState = falseValue;
						break;
				}
			}
			catch (JSONException e)
			{
				Bonsai.e(logTag, "unable to parse response to JSON", e);
			}
			catch (IllegalArgumentException e)
			{
				Bonsai.e(logTag, "unable to parse response - value not supported", e);
			}
		}
	}


	/**
	 * A JSONException is logged and the partly filled object is returned, so the request is still
	 * sent with whichever keys were added.
	 */
	private JSONObject buildRequestJson()
	{
		JSONObject requestJson = new JSONObject();

		try
		{
			requestJson.put(
				operatingSystemKey,
				String.valueOf(Build.VERSION.SDK_INT));

			requestJson.put(
				firmwareKey,
				DeviceHelper.getReleaseVersion(null));

			requestJson.put(
				modelKey,
				Build.MODEL);

			requestJson.put(
				vendorKey,
				Build.MANUFACTURER);

			requestJson.put(
				osVersionKey,
				Build.VERSION.RELEASE);

			requestJson.put(
				firmwareDateKey,
				formatCurrentDate());
		}
		catch (JSONException e)
		{
			Bonsai.e(logTag, "unable to create JSON for batteryRemovable request.", e);
		}

		return requestJson;
	}


	/**
	 * Formats the firmware timestamp read from DeviceHelper, not the current clock time.
	 */
	private String formatCurrentDate()
	{
		long millis = DeviceHelper.getFirmwareDateInMillis();

		Date dateToFormat = new Date(millis);

		return dateFormat.format(dateToFormat);
	}


	@Override
	protected void onTimeOut()
	{
		submitResults(results);
	}


	@Override
	protected void cancel()
	{
		Bonsai.d(logTag, "in cancel()");
	}


	/**
	 * Maps the service's integer codes to answers; the codes are matched by value, not by ordinal.
	 */
	private enum RemovableValue
	{
		UNKNOWN(0),
		TRUE(1),
		FALSE(2);

		private final int code;


		private RemovableValue(int code)
		{
			this.code = code;
		}


		/**
		 * A linear scan over the three constants; an unmatched code throws
		 * IllegalArgumentException, which analyzeResponse catches.
		 */
		public static RemovableValue fromValue(int value)
		{
			for (RemovableValue removableValue : values())
			{
				if (removableValue.code == value)
				{
					return removableValue;
				}
			}

			throw new IllegalArgumentException(
				"given value not supported for BATTERY_REMOVABLE_RESPONSE_VALUE");
		}
	}
}
