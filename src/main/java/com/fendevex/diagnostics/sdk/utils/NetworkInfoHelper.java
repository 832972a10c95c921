/*
 * Reads cellular state from one TelephonyManager, fetched from the SDK context when the class
 * loads, and turns the platform's integer codes into fixed strings through the "ByString" switch
 * methods. Connectivity checks ask ConnectivityManager afresh on each call. isDataAvailable falls
 * back to the telephony data state when its reflective lookup fails. Signal monitoring keeps a
 * static map from caller observers to PhoneStateListener wrappers, and both registration and
 * removal are posted to the main looper, so the map is only touched on that thread. Each wrapper
 * converts readings with getSignalStrength before calling its observer.
 * getSignalStrengthMinMaxScaleValues gives the scale that matches the units getSignalStrength
 * picks for the same network type.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessEntities.IntRange;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class NetworkInfoHelper {
	private static final String TAG = "NetworkInfoHelper";
	/**
	 * The manager is fetched during class initialisation, so DiagnosticsSDK.getContext() must
	 * already return a context before any member of this class is first touched; a null context
	 * would make class initialisation throw.
	 */
	private static TelephonyManager s_telephonyManager = (TelephonyManager) DiagnosticsSDK
			.getContext().getSystemService(Context.TELEPHONY_SERVICE);

	// ------------------ public telephony manager functions ---------------- //
	// --------------------------------------------------------------------- //
	public static String getLine1Number() {
		return s_telephonyManager.getLine1Number();
	}

	public static String getDeviceId() {
		// When the telephony manager gives no device id, this falls back to the Settings.Secure
		// ANDROID_ID. If that lookup throws, the error is logged and null is returned.
		String deviceId = s_telephonyManager.getDeviceId();
		if(deviceId == null){
			try{
				deviceId = Settings.Secure.getString(DiagnosticsSDK.getContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}catch (Exception e){
				Bonsai.d(TAG, "Cant get android id "+e.toString());
			}
		}
		return deviceId;
	}

	public static String getDeviceSoftwareVersion() {
		return s_telephonyManager.getDeviceSoftwareVersion();
	}

	public static String getNetworkOperator() {
		return s_telephonyManager.getNetworkOperator();
	}

	public static String getNetworkOperatorName() {
		return s_telephonyManager.getNetworkOperatorName();
	}

	/**
	 * The raw code goes through getNetworkTypeByString, so any code missing from its switch comes
	 * back as "NOT AVAILABLE".
	 */
	public static String getNetworkType() {
		return getNetworkTypeByString(s_telephonyManager.getNetworkType());
	}

	public static String getNetworkCountryIso() {
		return s_telephonyManager.getNetworkCountryIso();
	}

	public static String getSimCountryIso() {
		return s_telephonyManager.getSimCountryIso();
	}

	public static String getSimOperator() {
		return s_telephonyManager.getSimOperator();
	}

	public static String getSimOperatorName() {
		return s_telephonyManager.getSimOperatorName();
	}

	public static String getSimSerialNumber() {
		return s_telephonyManager.getSimSerialNumber();
	}

	public static String getSimState() {
		// getSimStateByString maps unlisted states to "UNKNOWN" rather than NOT_AVAILABLE, unlike
		// the other converters.
		return getSimStateByString(s_telephonyManager.getSimState());
	}

	public static String getDataActivity() {
		return getDataActivityByString(s_telephonyManager.getDataActivity());
	}

	public static String getDataState() {
		return getDataStateByString(s_telephonyManager.getDataState());
	}

	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) DiagnosticsSDK
				.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network; the null check turns
		// that case into false instead of an exception.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Reads the mobile-data switch through the non-public getMobileDataEnabled method by
	 * reflection. Any exception, whether the method is missing, access is refused or the cast
	 * fails, drops to the telephony data state instead.
	 */
	public static boolean isDataAvailable() {
		try {
			ConnectivityManager dataManager;
			dataManager = (ConnectivityManager) DiagnosticsSDK.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Get the Class, and get the method
			Class<?> cmClass = Class.forName(dataManager.getClass().getName());
			// getDeclaredMethod only sees methods declared on that exact class, so when the
			// runtime class is a subclass with another simple name, the lookup moves one level up.
			if (cmClass == null
					|| !"ConnectivityManager".equals(cmClass.getSimpleName())) {
				cmClass = cmClass.getSuperclass();
			}
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			return (Boolean) method.invoke(dataManager);
		} catch (Exception e) { // All other error conditions

			Bonsai.d(
					TAG,
					"error invoking getMobileDataEnabled, returning s_telephonyManager.getDataState()");
			// In the fallback, CONNECTED, CONNECTING and SUSPENDED all count as available; only
			// DATA_DISCONNECTED gives false.
			return s_telephonyManager.getDataState() != TelephonyManager.DATA_DISCONNECTED;
		}
	}

	public static boolean isTelephonySupported() {
		return DiagnosticsSDK.getContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/**
	 * This checks only the current network type code, not whether traffic can actually flow.
	 */
	public static boolean isNetworkAvailable() {
		// An unknown network type means that the device has no connection
		return (s_telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN);
	}

	/**
	 * These dBm bounds form the LTE scale returned by getSignalStrengthMinMaxScaleValues.
	 */
	public static final int LTE_MAX_VALUE = -44;
	public static final int LTE_MIN_VALUE = -140;

	/**
	 * Projection and selection used by getUsedAPN's query of APN_TABLE_URI.
	 */
	static final String QUERY_APN_PROJECTION = "apn";
	static final String QUERY_APN_SELECTION_FIRST = "current=1";
	
	/**
	 * The unit depends on the network type, which is read from the telephony manager at call time
	 * rather than from the SignalStrength. CDMA and EVDO give dBm, LTE gives dBm through
	 * reflection, and every other type gives the GSM value. Integer.MIN_VALUE means there is no
	 * usable reading. Example: on EDGE a GSM value of 17 returns 17, while 99 returns
	 * Integer.MIN_VALUE.
	 */
	private static final int getSignalStrength(SignalStrength signalStrength) {
		int signalLevel = Integer.MIN_VALUE;
		// NETWORK_TYPE_UNKNOWN 0, NETWORK_TYPE_LTE 13, NETWORK_TYPE_EVDO_0 5,
		// NETWORK_TYPE_EVDO_A 6, NETWORK_TYPE_CDMA 4, NETWORK_TYPE_GPRS 1,
		// NETWORK_TYPE_EDGE 2
		switch (s_telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
			signalLevel = signalStrength.getCdmaDbm();
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			signalLevel = signalStrength.getEvdoDbm();
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			try {
				// workaround for reflection for getLteDbm - it'll return int
				// max
				// value (2147483647) in case fails
				Method method = signalStrength.getClass().getMethod("getLteDbm");
				method.setAccessible(true);
				int value = (Integer) method.invoke(signalStrength);
				if (value != Integer.MAX_VALUE) {
					signalLevel = value;
				}
			} catch (Exception e) {
				Bonsai.e(TAG,
						"getSignalStrength: cannot access method!", e);
			}
			break;

		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			break;

		default:
			int gsmSignalStrength = signalStrength.getGsmSignalStrength();
			// 99 means the GSM signal strength is not known
			if (gsmSignalStrength != 99) {
				signalLevel = gsmSignalStrength;
			}
			break;
		}
		return signalLevel;
	}

	/**
	 * Returns the "apn" column of the first row selected by current=1. It returns null when the
	 * cursor is null or empty, or when any Throwable is raised. The finally block closes the
	 * cursor on every path, including the early return.
	 */
	public static String getUsedAPN(Context ctx) {
		Cursor c = null;
		try {
			
			c = ctx.getContentResolver()
					.query(APN_TABLE_URI,
							// return the APN (its name) field. in the
							// result "apn"
							new String[] { QUERY_APN_PROJECTION },
							// using the selector current=1, in order to
							// return the default used APN. 1 - default,
							// 0 - all available
							QUERY_APN_SELECTION_FIRST, null, null);

			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
			return null;
		} catch (Throwable e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Returns the same instance that signal listeners are registered on, so callers share its
	 * state.
	 */
	public static TelephonyManager getTelephonyManagerInstance() {
		return s_telephonyManager;
	}
	
	/**
	 * The ranges match getSignalStrength's units per type. Example: on LTE this returns start -140
	 * and end -44; on a GSM-family type it returns 0 to 31. On NETWORK_TYPE_UNKNOWN the fields
	 * stay as new IntRange() leaves them.
	 */
	public static IntRange getSignalStrengthMinMaxScaleValues(){
		IntRange vals = new IntRange();
		switch (s_telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			vals.start = -113;
			vals.end = 0;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			vals.start = LTE_MIN_VALUE;
			vals.end = LTE_MAX_VALUE;
			break;

		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			break;

		default:
			vals.start = 0;
			vals.end = 31;
			break;
		}
		return vals;
	}

	// -------------------- signal strength observer related ----------------//
	// --------------------------------------------------------------------- //

	private static final Hashtable<NetworkInfoHelper.SignalStrengthObserver, NetworkInfoHelper.SignalStrengthListener> s_observersMap = new Hashtable<NetworkInfoHelper.SignalStrengthObserver, NetworkInfoHelper.SignalStrengthListener>();

	/**
	 * The listener is built, stored in s_observersMap and registered inside a Runnable on the main
	 * looper. The method returns before registration happens, so a reading may only arrive after a
	 * later main-thread pass.
	 */
	public static void registerSignalStrengthObserver(
			final NetworkInfoHelper.SignalStrengthObserver observer) {
		new Handler(Looper.getMainLooper()).post(new Runnable(){

			@Override
			public void run() {
				NetworkInfoHelper.SignalStrengthListener listener = new NetworkInfoHelper.SignalStrengthListener(
				observer);
				s_observersMap.put(observer, listener);
				s_telephonyManager.listen(listener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
				Bonsai.i(
				TAG,
				"registerSignalStrengthObserver() - observer registered: "
				+ observer);
			}});
	}

	public static void unRegisterObserver(
			final NetworkInfoHelper.SignalStrengthObserver observer) {
		// Unregistration is posted to the main looper as well, so it runs after any registration
		// of the same observer that was posted before it.
		new Handler(Looper.getMainLooper()).post(new Runnable(){

			@Override
			public void run() {
				// An observer that was never registered finds no listener here, and only the log
				// line runs.
				NetworkInfoHelper.SignalStrengthListener listener = s_observersMap
						.remove(observer);
				if (listener != null) {
					s_telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
				}
				Bonsai.d(TAG,
						"unRegisterObserver() - observer unregistered: " + observer);
			}});
	}

	/**
	 * Receives the string form of the current network type and a value on the scale that
	 * getSignalStrengthMinMaxScaleValues reports for that type, or Integer.MIN_VALUE when there is
	 * no reading.
	 */
	public interface SignalStrengthObserver {
		public void onSignalStrengthChanged(String networkType,
				int signalStrength);
	}

	/**
	 * Wraps exactly one observer and holds a strong reference to it; s_observersMap keeps the pair
	 * alive until unRegisterObserver removes it.
	 */
	private static class SignalStrengthListener extends PhoneStateListener {
		private final SignalStrengthObserver observer;

		private SignalStrengthListener(
				final SignalStrengthObserver ssObserver) {
			super();
			this.observer = ssObserver;
		}

		@Override
		public final void onSignalStrengthsChanged(
				final SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// Both the type string and the conversion use the network type current at callback
			// time, so they stay consistent with each other.
			observer.onSignalStrengthChanged(getNetworkType(),
					getSignalStrength(signalStrength));
		}
	}

	/**
	 * Returned by the converters below for codes their switches do not list.
	 */
	static final String NOT_AVAILABLE = "NOT AVAILABLE";
	public static final Uri APN_TABLE_URI = Uri
			.parse("content://telephony/carriers");
	public static final Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	// Constants for SIM card state:
	public static final String SIM_STATE_UNKNOWN = "UNKNOWN";
	public static final String SIM_STATE_ABSENT = "ABSENT";
	public static final String SIM_STATE_PIN_REQUIRED = "PIN_REQUIRED";
	public static final String SIM_STATE_PUK_REQUIRED = "PUK_REQUIRED";
	public static final String SIM_STATE_NETWORK_LOCKED = "NETWORK_LOCKED";
	public static final String SIM_STATE_READY = "READY";

	/**
	 * Example: DATA_ACTIVITY_INOUT becomes "INOUT"; any unlisted code becomes "NOT AVAILABLE".
	 */
	private static String getDataActivityByString(int activityType) {
		switch (activityType) {
		case TelephonyManager.DATA_ACTIVITY_NONE:
			return "NONE";
		case TelephonyManager.DATA_ACTIVITY_IN:
			return "IN";
		case TelephonyManager.DATA_ACTIVITY_OUT:
			return "OUT";
		case TelephonyManager.DATA_ACTIVITY_INOUT:
			return "INOUT";
		case TelephonyManager.DATA_ACTIVITY_DORMANT:
			return "DORMANT";
		default:
			return NOT_AVAILABLE;
		}
	}

	private static String getDataStateByString(int state) {
		// DATA_DISCONNECTED indicates that the device only has cellular data
		// service capability but there is no data connection configured.
		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			return "DISCONNECTED";
		case TelephonyManager.DATA_CONNECTED:
			return "CONNECTED";
		case TelephonyManager.DATA_CONNECTING:
			return "CONNECTING";
		case TelephonyManager.DATA_SUSPENDED:
			return "SUSPENDED";
		default:
			return NOT_AVAILABLE;
		}
	}

	/**
	 * Callers that compare these strings must match them exactly, including "EVDO 0" and "EVDO A"
	 * with spaces but "EVDO_B" with an underscore.
	 */
	public static String getNetworkTypeByString(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "UNKNOWN";
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "GPRS";
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return "EDGE";
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return "UMTS";
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "EVDO 0";
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "EVDO A";
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "1xRTT";
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return "HSDPA";
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return "HSUPA";
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return "HSPA";
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "EVDO_B";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "LTE";
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "EHRPD";
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "HSPAP";
		default:
			return NOT_AVAILABLE;
		}
	}

	/**
	 * Unlisted codes return "NOT AVAILABLE".
	 */
	public static String getPhoneTypeByString(int phoneType) {
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return "NONE";
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		case 5:
			return "EVDO_0";
		case 6:
			return "EVDO_A";
		default:
			return NOT_AVAILABLE;
		}
	}

	/**
	 * Both the platform's unknown code and any unlisted code yield "UNKNOWN", so callers cannot
	 * tell them apart.
	 */
	private static String getSimStateByString(int state) {
		switch (state) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			return SIM_STATE_UNKNOWN;
		case TelephonyManager.SIM_STATE_ABSENT:
			return SIM_STATE_ABSENT;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			return SIM_STATE_PIN_REQUIRED;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			return SIM_STATE_PUK_REQUIRED;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			return SIM_STATE_NETWORK_LOCKED;
		case TelephonyManager.SIM_STATE_READY:
			return SIM_STATE_READY;
		default:
			return SIM_STATE_UNKNOWN;
		}
	}
}
