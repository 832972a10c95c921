/*
 * Runs sensor checks through ApiHandler. Each of the three methods validates its callback with the
 * matching SensorApiValidator method, then dispatches with a fixed number, and
 * checkPositionSensors also passes a trailing 0. Results arrive only through the callback. Every
 * Throwable is caught and logged via Bonsai and, apart from a rejected callback, reported through
 * onTestError. The class holds no state besides its log tag.
 */
package com.fendevex.diagnostics.sdk.api;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.api.inputs.validators.SensorApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

/**
 * Provides testing API for the device sensor capabilities (e.g. accelerometer)
 */
@SuppressWarnings("unused")
public class SensorApi {
	/**
	 * Tag used by every Bonsai log call in this class.
	 */
	private final String logTag = "SensorApi";

	/**
	 * Checks the device motion sensors
	 *
	 * @param callback the callback to execute with result
	 */
	public void checkMotionSensors(DiagnosticsCallback callback) {
		try {
			// Validation comes first, so a rejected callback throws before any sensor check is
			// dispatched.
			SensorApiValidator.validateCheckMotionSensors(callback);
			ApiHandler.execute(1600, callback);
		} catch (final IllegalCallbackArgumentException e) {
			// A rejected callback is only logged, and the caller gets no onTestError.
			Bonsai.e(logTag, "checkMotionSensors(): IllegalCallbackArgumentException", e);
		} catch (final SDKNotInitializedException e) {
			Bonsai.e(logTag, "checkMotionSensors(): SDKNotInitializedException", e);
			// The only branch that sends an SdkError key; the others send AtomicActivityError
			// tags.
			callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
		} catch (final NullPointerException e) {
			Bonsai.e(logTag, "checkMotionSensors(): NullPointerException", e);
			callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
		} catch (final Throwable e) {
			Bonsai.e(logTag, "checkMotionSensors(): unknown error", e);
			callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
			e.printStackTrace();
		}
	}

	/**
	 * Checks the device position sensors
	 *
	 * @param callback   the callback to execute with result
	 */
	public void checkPositionSensors(DiagnosticsCallback callback) {
		try {
			SensorApiValidator.validateCheckPositionSensors(callback);
			// Unlike the other two sensor checks, this dispatch passes a trailing 0, the same
			// three-argument form used by the touch checks in InputApi.
			ApiHandler.execute(580, callback, 0);
		} catch (final IllegalCallbackArgumentException e) {
			Bonsai.e(logTag, "checkPositionSensors(): IllegalCallbackArgumentException", e);
		} catch (final SDKNotInitializedException e) {
			Bonsai.e(logTag, "checkPositionSensors(): SDKNotInitializedException", e);
			callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
		} catch (final NullPointerException e) {
			Bonsai.e(logTag, "checkPositionSensors(): NullPointerException", e);
			callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
		} catch (final Throwable e) {
			// Kept after the narrower catches, because Java rejects a subclass catch placed after
			// its superclass.
			Bonsai.e(logTag, "checkPositionSensors(): unknown error", e);
			callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
			e.printStackTrace();
		}
	}

	/**
	 * Gather information of all available sensors on the device
	 *
	 * @param callback the callback to execute with result
	 */
	public void getSensorsInfo(DiagnosticsCallback callback) {
		try {
			SensorApiValidator.validateGetSensorsInfo(callback);
			// Uses the two-argument dispatch, the same as checkMotionSensors.
			ApiHandler.execute(960, callback);
		} catch (final IllegalCallbackArgumentException e) {
			Bonsai.e(logTag, "getSensorsInfo(): IllegalCallbackArgumentException", e);
		} catch (final SDKNotInitializedException e) {
			Bonsai.e(logTag, "getSensorsInfo(): SDKNotInitializedException", e);
			callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
		} catch (final NullPointerException e) {
			Bonsai.e(logTag, "getSensorsInfo(): NullPointerException", e);
			callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
		} catch (final Throwable e) {
			// Any other failure is logged, reported to the callback as GENERAL_ERROR, and its
			// stack trace is printed, so nothing propagates to the caller.
			Bonsai.e(logTag, "getSensorsInfo(): unknown error", e);
			callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
			e.printStackTrace();
		}
	}
}
