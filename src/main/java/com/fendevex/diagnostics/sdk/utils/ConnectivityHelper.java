package com.fendevex.diagnostics.sdk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import com.dordefen.bonsai.Bonsai;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Ping through the system ping command, and the NFC settings screen for the NFC actions.
 */
public class ConnectivityHelper {

	private static final String TAG = "ConnectivityHelper";

	/**
	 * Receives the NFC adapter's state broadcasts (android.nfc.action.ADAPTER_STATE_CHANGED).
	 */
	public static abstract class OnNFCStateChangedObserver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onNfcStateChanged(intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, -1));
		}

		public abstract void onNfcStateChanged(int state);
	}

	/**
	 * Sends one ICMP echo to the host with the system ping command and returns its whole output
	 * when an echo came back, an empty string when none did, or null when the command cannot run.
	 */
	public static String ping(String host) {
		Process process = null;
		try {
			process = new ProcessBuilder("ping", "-c", "1", "-w", "5", host).redirectErrorStream(true).start();
			StringBuilder output = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				output.append(line).append('\n');
			}
			// ping exits with 0 only when a reply came back
			return process.waitFor() == 0 ? output.toString() : "";
		} catch (Exception e) {
			Bonsai.e(TAG, "ping()", e);
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Apps cannot switch NFC themselves: this opens the NFC settings for the user.
	 */
	public static void enableNfc(Context context) {
		Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void toggleNfc(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
	}
}
