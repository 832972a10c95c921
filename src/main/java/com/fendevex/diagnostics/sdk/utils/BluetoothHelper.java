package com.fendevex.diagnostics.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

/**
 * Bluetooth adapter state, switching, discovery and profile proxies for the Bluetooth actions.
 * State changes and found devices are reported through the adapter's broadcasts.
 */
public class BluetoothHelper {

	private static final String TAG = "BluetoothHelper";

	/**
	 * Profiles whose proxies list the connected devices.
	 */
	public static final int[] PROFILES = {BluetoothProfile.HEADSET, BluetoothProfile.A2DP};

	public interface OnBluetoothStateChanged {
		void onBluetoothEnabled();

		void onBluetoothDisabled();

		void onBluetoothError();
	}

	public interface OnFoundBluetoothDevice {
		void onDeviceFound(String deviceName);

		void onSearchFinished();
	}

	private static BroadcastReceiver stateReceiver;
	private static BroadcastReceiver searchReceiver;

	private static BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * True when the device has a Bluetooth adapter.
	 */
	public static boolean isBluetoothAvailable() {
		return getAdapter() != null;
	}

	/**
	 * True when the device declares the Bluetooth feature and has an adapter.
	 */
	public static boolean isBluetoothSupported() {
		return DiagnosticsSDK.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
				&& isBluetoothAvailable();
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = getAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void turnOnBluetooth(OnBluetoothStateChanged listener) {
		changeState(true, listener);
	}

	public static void turnOffBluetooth(OnBluetoothStateChanged listener) {
		changeState(false, listener);
	}

	public static void enableBluetooth(OnBluetoothStateChanged listener) {
		changeState(true, listener);
	}

	public static void disableBluetooth(OnBluetoothStateChanged listener) {
		changeState(false, listener);
	}

	/**
	 * Asks the adapter for the state and calls the listener once when the adapter reports STATE_ON,
	 * STATE_OFF or an error.
	 */
	private static synchronized void changeState(boolean enable, final OnBluetoothStateChanged listener) {
		BluetoothAdapter adapter = getAdapter();
		if (adapter == null) {
			listener.onBluetoothError();
			return;
		}
		int currentState = adapter.getState();
		if (enable && currentState == BluetoothAdapter.STATE_ON) {
			listener.onBluetoothEnabled();
			return;
		}
		if (!enable && currentState == BluetoothAdapter.STATE_OFF) {
			listener.onBluetoothDisabled();
			return;
		}
		unregister(stateReceiver);
		stateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				if (state == BluetoothAdapter.STATE_ON) {
					unregister(this);
					listener.onBluetoothEnabled();
				} else if (state == BluetoothAdapter.STATE_OFF) {
					unregister(this);
					listener.onBluetoothDisabled();
				} else if (state == BluetoothAdapter.ERROR) {
					unregister(this);
					listener.onBluetoothError();
				}
			}
		};
		DiagnosticsSDK.getContext().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		boolean requested;
		try {
			requested = enable ? adapter.enable() : adapter.disable();
		} catch (SecurityException e) {
			Bonsai.e(TAG, "changeState()", e);
			requested = false;
		}
		if (!requested) {
			unregister(stateReceiver);
			listener.onBluetoothError();
		}
	}

	/**
	 * Starts a discovery; the listener hears of every found device and of the end of the search.
	 * Throws when the discovery cannot start.
	 */
	public static synchronized void startSearchingDevices(final OnFoundBluetoothDevice listener) {
		unregister(searchReceiver);
		searchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					listener.onDeviceFound(device != null ? device.getName() : null);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
					unregister(this);
					listener.onSearchFinished();
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		DiagnosticsSDK.getContext().registerReceiver(searchReceiver, filter);
		if (!getAdapter().startDiscovery()) {
			unregister(searchReceiver);
			throw new IllegalStateException("discovery did not start");
		}
	}

	public static synchronized void stopSearchingDevices(OnFoundBluetoothDevice listener) {
		unregister(searchReceiver);
		BluetoothAdapter adapter = getAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
	}

	private static synchronized void unregister(BroadcastReceiver receiver) {
		if (receiver == null) {
			return;
		}
		try {
			DiagnosticsSDK.getContext().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// already unregistered
		}
		if (receiver == stateReceiver) {
			stateReceiver = null;
		}
		if (receiver == searchReceiver) {
			searchReceiver = null;
		}
	}

	public static boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
		return getAdapter().getProfileProxy(context, listener, profile);
	}

	public static void closeProfileProxy(int profile, BluetoothProfile proxy) {
		if (proxy != null) {
			getAdapter().closeProfileProxy(profile, proxy);
		}
	}

	public static String getBondStateName(int bondState) {
		switch (bondState) {
			case BluetoothDevice.BOND_BONDED:
				return "bonded";
			case BluetoothDevice.BOND_BONDING:
				return "bonding";
			case BluetoothDevice.BOND_NONE:
				return "none";
			default:
				return "unknown";
		}
	}

	public static String getMajorClassName(int majorClass) {
		switch (majorClass) {
			case BluetoothClass.Device.Major.AUDIO_VIDEO:
				return "audioVideo";
			case BluetoothClass.Device.Major.COMPUTER:
				return "computer";
			case BluetoothClass.Device.Major.HEALTH:
				return "health";
			case BluetoothClass.Device.Major.IMAGING:
				return "imaging";
			case BluetoothClass.Device.Major.MISC:
				return "misc";
			case BluetoothClass.Device.Major.NETWORKING:
				return "networking";
			case BluetoothClass.Device.Major.PERIPHERAL:
				return "peripheral";
			case BluetoothClass.Device.Major.PHONE:
				return "phone";
			case BluetoothClass.Device.Major.TOY:
				return "toy";
			case BluetoothClass.Device.Major.WEARABLE:
				return "wearable";
			default:
				return "uncategorized";
		}
	}

	/**
	 * The minor class is named through the full device class (major and minor bits).
	 */
	public static String getMinorClassName(int deviceClass) {
		return getDeviceClassName(deviceClass);
	}

	public static String getDeviceClassName(int deviceClass) {
		switch (deviceClass) {
			case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER: return "camcorder";
			case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO: return "carAudio";
			case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE: return "handsfree";
			case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES: return "headphones";
			case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO: return "hifiAudio";
			case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER: return "loudspeaker";
			case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE: return "microphone";
			case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO: return "portableAudio";
			case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX: return "setTopBox";
			case BluetoothClass.Device.AUDIO_VIDEO_VCR: return "vcr";
			case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA: return "videoCamera";
			case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR: return "videoMonitor";
			case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET: return "wearableHeadset";
			case BluetoothClass.Device.COMPUTER_DESKTOP: return "desktop";
			case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA: return "handheldPcPda";
			case BluetoothClass.Device.COMPUTER_LAPTOP: return "laptop";
			case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA: return "palmSizePcPda";
			case BluetoothClass.Device.COMPUTER_SERVER: return "server";
			case BluetoothClass.Device.COMPUTER_WEARABLE: return "computerWearable";
			case BluetoothClass.Device.PHONE_CELLULAR: return "cellular";
			case BluetoothClass.Device.PHONE_CORDLESS: return "cordless";
			case BluetoothClass.Device.PHONE_ISDN: return "isdn";
			case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY: return "modemOrGateway";
			case BluetoothClass.Device.PHONE_SMART: return "smartphone";
			case BluetoothClass.Device.TOY_ROBOT: return "robot";
			case BluetoothClass.Device.TOY_VEHICLE: return "vehicle";
			case BluetoothClass.Device.WEARABLE_WRIST_WATCH: return "wristWatch";
			case BluetoothClass.Device.WEARABLE_HELMET: return "helmet";
			case BluetoothClass.Device.WEARABLE_GLASSES: return "glasses";
			default: return "uncategorized";
		}
	}
}
