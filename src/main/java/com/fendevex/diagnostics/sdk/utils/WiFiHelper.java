/*
 * Controls and observes Wi-Fi through WifiManager and ConnectivityManager, fetched from the SDK
 * context on each call. tryConnectToNetwork either reuses a saved configuration found by
 * findConfiguredNetwork or builds one with createNetworkConfiguration, using the security type
 * getSecurityType reads from the latest scan results. It then adds that configuration,
 * disconnects, enables it and reconnects. The abstract BroadcastReceiver subclasses turn
 * scan-result, network-state and Wi-Fi-state broadcasts into callbacks, and each onReceive acts
 * only on its own action. Saved configurations hold SSIDs in double quotes, while scan results use
 * the bare name.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

import java.util.List;

public class WiFiHelper {

	// ---------------------- public WiFiManager functions
	// -------------------------------- //
	public static boolean isWifiEnabled() {
		return ((WifiManager) DiagnosticsSDK.getContext().getSystemService(
				Context.WIFI_SERVICE)).isWifiEnabled();
	}

	public static void disableWifi() {
		((WifiManager) DiagnosticsSDK.getContext().getSystemService(
				Context.WIFI_SERVICE)).setWifiEnabled(false);
	}

	public static void enableWifi() {
		((WifiManager) DiagnosticsSDK.getContext().getSystemService(
				Context.WIFI_SERVICE)).setWifiEnabled(true);
	}

	public static final boolean hasWifiFeature() {
		return DiagnosticsSDK.getContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_WIFI);
	}

	/**
	 * This counts a connection still being set up, whereas isWifiConnected does not. A null
	 * NetworkInfo for TYPE_WIFI gives false in both.
	 */
	public static final boolean isWifiConnectedOrConnecting() {
		NetworkInfo wifiNetworkInfo = ((ConnectivityManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ((wifiNetworkInfo != null) && wifiNetworkInfo.isConnectedOrConnecting());
	}

	public static final boolean isWifiConnected() {
		NetworkInfo wifiNetworkInfo = ((ConnectivityManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ((wifiNetworkInfo != null) && wifiNetworkInfo.isConnected());
	}

	public static final String getSsid() {
		// Returns "" when there is no connection info, and strips the one pair of quotes the
		// platform wraps around the SSID, so "\"Home\"" becomes "Home". A value without
		// surrounding quotes is returned unchanged.
		String ssid = "";
		WifiInfo wifiInfo = ((WifiManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (wifiInfo != null) {
			ssid = wifiInfo.getSSID();
		}
		if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"")
				&& ssid.endsWith("\"")) {
			ssid = String.valueOf(ssid.subSequence(1, ssid.length() - 1));
		}
		return ssid;
	}

	public static String getMacAddress() {
		return ((WifiManager) DiagnosticsSDK.getContext().getSystemService(
				Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}

	// WiFiConfiguration related

	public static boolean tryConnectToNetwork(String ssid,
			String passwordForKey, boolean disconnectOthers,
			WifiConfiguration existingConfig) {

		WifiManager wifiManager = (WifiManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		int netID;
		if (existingConfig != null) {
			Bonsai.d(TAG,
					"requested ssid already configured, taking pre-configured configurations...");
			// With a saved configuration, only its networkId is used, and the ssid and password
			// arguments are ignored.
			netID = existingConfig.networkId;

		} else {
			WifiConfiguration conf = createNetworkConfiguration(ssid,
					passwordForKey, getSecurityType(ssid));
			// addNetwork returns -1 on failure, and that id is passed on to enableNetwork
			// unchanged.
			netID = wifiManager.addNetwork(conf);
		}
		// Wi-Fi is turned on and the current association is dropped first, so the reconnect after
		// enableNetwork associates with the chosen network. The return value reports only
		// enableNetwork's result, not whether a connection was made.
		wifiManager.setWifiEnabled(true);
		Bonsai.d(TAG, "tryConnectToNetwork(): netID = " + netID);
		wifiManager.disconnect();

		// disconnectOthers: If true, disable all other networks.
		// This boolean indicates whether we want to disable all other networks
		// when we enable the one represented by the given
		// configuration. Set it to true if you want to ensure that networks
		// aren't randomly being reconnected, so that the device is now ONLY
		// connected to one network.
		boolean enableNetwork = wifiManager.enableNetwork(netID, disconnectOthers);
		wifiManager.reconnect();
		return enableNetwork;

	}

	/**
	 * Compares against the quoted form, so "Home" matches a saved SSID of "\"Home\"". It returns
	 * the first match, or null when the list is null or nothing matches. A null networkName throws
	 * in concat.
	 */
	public static WifiConfiguration findConfiguredNetwork(String networkName) {
		// requires android.permission.ACCESS_WIFI_STATE
		// and android.permission.CHANGE_WIFI_STATE
		WifiManager wifiManager = (WifiManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID != null
					&& existingConfig.SSID.equals("\"".concat(networkName).concat("\""))) {
				return existingConfig;
			}
		}
		return null;
	}

	public static WifiConfiguration createNetworkConfiguration(String ssid,
			String password, SecurityType secType) {
		WifiConfiguration wifiConfig = new WifiConfiguration();
		// The SSID is stored in quotes on every SDK level, so Home becomes "\"Home\"".
		wifiConfig.SSID = "\"".concat(ssid)
				.concat("\"");
		wifiConfig.status = WifiConfiguration.Status.ENABLED;
		// Open networks get KeyMgmt.NONE. WEP stores the quoted password in key slot 0 with WEP40.
		// PSK stores the quoted passphrase with WPA, TKIP and CCMP. EAP and UNKNOWN get no key
		// settings, only the SSID and status. A null secType throws at the switch, and a null
		// password throws for WEP or PSK.
		switch (secType) {
		case NONE:
			Bonsai.d(TAG, "createNetworkConfiguration(): case NONE");
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case WEP:
			Bonsai.d(TAG, "createNetworkConfiguration(): case WEP");
			wifiConfig.wepKeys[0] = "\"".concat(password).concat("\"");
			wifiConfig.wepTxKeyIndex = 0;
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			break;
		case PSK:
			Bonsai.d(TAG, "createNetworkConfiguration(): case PSK");
			wifiConfig.preSharedKey = "\"".concat(password).concat("\"");
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			break;
		case EAP:
			Bonsai.d(TAG, "createNetworkConfiguration(): case EAP");
			break;
		case UNKNOWN:
			Bonsai.d(TAG, "createNetworkConfiguration(): case UNKNOWN");
			break;
		default:
			Bonsai.d(TAG, "createNetworkConfiguration(): case default");
			break;
		}
		return wifiConfig;
	}

	private static final String TAG = "WiFiHelper";

	public static boolean forgetConfiguredNetwork(int netId) {
		Bonsai.d(TAG,
				"forgetConfiguredNetwork(): trying to remove network with id = "
						+ netId);
		WifiManager wifiManager = (WifiManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Returns WifiManager.removeNetwork's result for that id.
		return wifiManager.removeNetwork(netId);

	}

	// -------------------------------- broadcast receivers --------------------------------
	public abstract static class OnWifiScanResultsAvailableReceiver extends
			BroadcastReceiver {

		/**
		 * Scan results are read from the manager passed to the constructor, not from the SDK
		 * context.
		 */
		private WifiManager wifiManager;

		public abstract void onScanResults(List<ScanResult> scanResults);

		public abstract void onScanFailed();

		public abstract void onNoScanResults();

		public OnWifiScanResultsAvailableReceiver(WifiManager wifiManager) {
			this.wifiManager = wifiManager;
		}

		/**
		 * Each scan broadcast ends in exactly one callback. A non-empty list calls onScanResults,
		 * a null or empty list calls onNoScanResults, and an exception calls onScanFailed. Because
		 * onScanResults runs inside the try, an exception thrown by the subclass's own
		 * onScanResults also leads to onScanFailed.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				Bonsai.i("WiFiHelper", "receive scanning result.");
				try {
					List<ScanResult> wifiList = wifiManager.getScanResults();
					if (wifiList != null && wifiList.size() > 0) {
						Bonsai.i("WiFiHelper",
								"receive result size: " + wifiList.size());
						onScanResults(wifiList);
					} else {
						onNoScanResults();
					}
				} catch (Exception e) {
					Bonsai.e("WiFiHelper",
							"receive result error" + e.getMessage());
					onScanFailed();
				}
			}
		}
	}

	public static abstract class OnNetworkStateChangedReceiver extends
			BroadcastReceiver {
		public abstract void onNetworkStateChanged(NetworkInfo networkInfo);

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				// If the broadcast carries no network info extra, null is passed on to
				// onNetworkStateChanged.
				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				onNetworkStateChanged(networkInfo);
			}
		}
	}

	// -------------------------------- broadcast receivers END
	// --------------------------------//

	public abstract static class OnWifiStateChangedReceiver extends
			BroadcastReceiver {
		// abstract call-back methods
		public abstract void onWifiDisabling();

		public abstract void onWifiEnabling();

		public abstract void onWifiEnabled();

		public abstract void onWifiDisabled();

		public abstract void onUnknownWifiState();

		// end abstract call-back methods

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				// A broadcast without the state extra defaults to WIFI_STATE_UNKNOWN and so
				// reaches onUnknownWifiState through the default case.
				int extraWifiState = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				switch (extraWifiState) {
				case WifiManager.WIFI_STATE_DISABLING:
					Bonsai.d(TAG, "in case WIFI_STATE_DISABLING");
					onWifiDisabling();
					break;

				case WifiManager.WIFI_STATE_DISABLED:
					Bonsai.d(TAG, "in case WIFI_STATE_DISABLED");
					onWifiDisabled();
					break;

				case WifiManager.WIFI_STATE_ENABLED:
					Bonsai.d(TAG, "in case WIFI_STATE_ENABLED");
					onWifiEnabled();
					break;

				case WifiManager.WIFI_STATE_ENABLING:
					Bonsai.d(TAG, "in case WIFI_STATE_ENABLING");
					onWifiEnabling();
					break;

				default:
					Bonsai.d(TAG, "in default case");
					onUnknownWifiState();
					break;
				}
			}
		}
	}

	public abstract static class OnWifiScanFinishedReceiver extends
			BroadcastReceiver {

		public abstract void onScanResults(List<ScanResult> scanResults);

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
				Bonsai.i("WiFiHelper", "receive scanning result.");
				WifiManager wifiManager = ((WifiManager) DiagnosticsSDK
						.getContext()
						.getSystemService(Context.WIFI_SERVICE));
				List<ScanResult> scanResults = wifiManager.getScanResults();
				onScanResults(scanResults);
			}
		}
	}

	/**
	 * Removes all double quotes before comparing, so both quoted and bare names match. The first
	 * matching scan entry decides, checking its capabilities for WEP, then PSK, then EAP. For
	 * example, "[WPA2-PSK-CCMP][ESS]" gives PSK, a capability string containing both PSK and EAP
	 * also gives PSK, and no matching entry gives UNKNOWN.
	 */
	public static SecurityType getSecurityType(String networkSSID) {
		WifiManager wifiManager = ((WifiManager) DiagnosticsSDK.getContext()
				.getSystemService(Context.WIFI_SERVICE));
		List<ScanResult> scanResults = wifiManager.getScanResults();
		for (ScanResult res : scanResults) {
			if (res.SSID.equals(networkSSID.replace("\"", ""))) {
				String authInfo = res.capabilities;
				if (authInfo.contains("WEP")) {
					return SecurityType.WEP;
				}
				if (authInfo.contains("PSK")) {
					return SecurityType.PSK;
				}
				if (authInfo.contains("EAP")) {
					return SecurityType.EAP;
				}
				return SecurityType.NONE;
			}
		}
		return SecurityType.UNKNOWN;
	}

	// -------------------------------- private definitions
	// -------------------------------- //
	private enum SecurityType {
		/**
		 * createNetworkConfiguration adds key settings only for NONE, WEP and PSK.
		 */
		NONE, WEP, PSK, EAP, UNKNOWN
	}
}
