/*
 * Reads battery and CPU facts from sysfs files and the sticky battery broadcast, and maps
 * BatteryManager codes to display labels. getBatteryCurrent first asks getBatteryVoltagePath for a
 * battery directory. It then probes a long ordered list of candidate files and returns the first
 * line of the first one found. readValueFromFile handles the two formats that embed the current
 * inside a multi-line text file. All methods are static and stateless, and caught read failures
 * are logged and turned into defaults.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.regex.Pattern;

public class BatteryHelper {
	
	/**
	 * Scans /sys/class/power_supply for entries whose name contains "battery" in any case. It
	 * returns the path of batt_vol, or else voltage_now, in the first such directory that has one.
	 * Returns null when the directory or every candidate is missing. With several battery entries,
	 * the winner depends on listing order, which File.listFiles does not fix.
	 */
	public static String getBatteryVoltagePath() {
		File powerSupplyDir = new File("/sys/class/power_supply");
		if (powerSupplyDir.exists() && powerSupplyDir.isDirectory()) {
			File[] batteryEntries = powerSupplyDir.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					if (pathname == null) {
						return false;
					}
					if (TextUtils.isEmpty(pathname.getName())){
						return false;
					}
					return pathname.getName().toLowerCase().contains("battery");
				}
			});
			if (batteryEntries != null) {
				for (int i = 0; i < batteryEntries.length; i++) {
					File batteryEntry = batteryEntries[i];
					if (batteryEntry == null ||
							!batteryEntry.exists() ||
							!batteryEntry.isDirectory()) {
						continue;
					}
					File voltageFile = new File(batteryEntry.getAbsolutePath() + "/batt_vol");
					if (voltageFile.exists()) {
						return voltageFile.getAbsolutePath();
					}
					voltageFile = new File(batteryEntry.getAbsolutePath() + "/voltage_now");
					if (voltageFile.exists()) {
						return voltageFile.getAbsolutePath();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Counts entries named cpu followed by digits, so cpu0 to cpu7 give 8 while cpufreq and
	 * cpuidle are excluded. Any exception, including one from a null listing, leaves the default
	 * of 1.
	 */
	public static int getCpuCount() {
		int ret = 1;
		try {
		    // Get directory containing CPU info
		    File dir = new File("/sys/devices/system/cpu/");
		    // Filter to only list the devices we care about
		    File[] files = dir.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					// Check if filename is "cpu", followed by a number
					return Pattern.matches("cpu[0-9]+", pathname.getName());
				}
			});
		    ret = files.length;
			
		} catch(Exception ex) {
		    Bonsai.e("BatteryHelper", "error", ex);
		}
		return ret;
	}
	
	@SuppressWarnings("deprecation")
	public static boolean isBatteryFull() {
		Context context = DiagnosticsSDK.getContext();
		// Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED
		// intent, without subscribing to updates.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int battLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int battScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Full means level equals scale, e.g. 100 of 100. A missing level defaults to 0 against a
		// default scale of 100, so it reads as not full.
		return battLevel == battScale;
	}
	
	/**
	 * Returns the raw first line of the first current file found, with no unit conversion. Returns
	 * an empty string when no voltage path exists, when nothing matches, or when an exception is
	 * caught.
	 */
	public static String getBatteryCurrent() {
		String curr = "";
		String battVolPath = BatteryHelper.getBatteryVoltagePath();
		if (!TextUtils.isEmpty(battVolPath)) {
			// Strips the file name to get the battery directory, e.g.
			// /sys/class/power_supply/battery/voltage_now gives /sys/class/power_supply/battery;
			// the relative probes below look in that directory.
			String battLoc = battVolPath.substring(0, battVolPath.lastIndexOf(File.separator));
			
			try {
				// Probe order is priority order: the first existing file wins, so a source placed
				// earlier overrides every later one.
				File currNowFile = new File(battLoc + "/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File("/sys/class/power_supply/usb/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				// These two branches match case-sensitive substrings of Build.MODEL and read a
				// fixed path without an existence check, returning whatever is read.
				if (Build.MODEL.contains("sl930")) {
					currNowFile = new File("/sys/class/power_supply/da9052-bat/current_avg");
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				} else if (Build.MODEL.contains("cynus")) {
					currNowFile = new File("/sys/devices/platform/mt6329-battery/FG_Battery_CurrentConsumption");
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File(battLoc + "/BatteryAverageCurrent");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File(battLoc + "/current_avg");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				// For these models the current sits inside a key-value text file. If parsing
				// yields nothing, the method still returns here with an empty string instead of
				// trying the remaining probes.
				if (Build.MODEL.contains("htc one x")) {
					currNowFile = new File(battLoc + "/batt_attr_text");
					if (currNowFile.exists()) {
						Long parsedCurrent = readValueFromFile(currNowFile, "I_MBAT", "I_MBAT");
						if (parsedCurrent != null) {
							curr = parsedCurrent.toString();
						}
						return curr;
					}
				}
				if (Build.MODEL.contains("wildfire s")) {
					currNowFile = new File(battLoc + "/smem_text");
					if (currNowFile.exists()) {
						Long parsedCurrent = readValueFromFile(currNowFile, "eval_current", "batt_current");
						if (parsedCurrent != null) {
							curr = parsedCurrent.toString();
						}
						return curr;
					}
				}
				
				currNowFile = new File(battLoc + "/batt_current");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File(battLoc + "/batt_current");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File("/sys/devices/platform/ds2784-battery/getcurrent");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File(battLoc + "/batt_current_adc");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File(battLoc + "/batt_chg_current");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
				
				currNowFile = new File(battLoc + "/charger_current");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/class/power_supply/max17042-0/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/class/power_supply/bq27520/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File(battLoc + "/batt_current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/class/power_supply/max170xx_battery/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/class/power_supply/ab8500_fg/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/devices/platform/i2c-adapter/i2c-0/0-0036/power_supply/ds2746-battery/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/devices/platform/i2c-adapter/i2c-0/0-0036/power_supply/battery/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}

				currNowFile = new File("/sys/class/power_supply/android-battery/current_now");
				if (currNowFile.exists()) {
					curr = FileUtils.readFirstLine(currNowFile, false);
					return curr;
				}
			} catch (Exception ex) {
				Bonsai.e("BatteryHelper", "error", ex);
			}
		}
		return curr;
	}
	
	/**
	 * Checks each line for key2 first and key1 second, parsing everything after "key: " to the end
	 * of the line as a long. A nonzero key2 value is returned as is and ends the scan, while a
	 * zero or unparsable one lets the scan continue. The first key1 line ends the scan with its
	 * value forced negative. E.g. keys eval_current and batt_current over "batt_current: 0" then
	 * "eval_current: 120" give -120. Returns null when no matching line yields a number.
	 */
	public static Long readValueFromFile(File currNowFile, String key1, String key2) {
		Long ret = null;
		try {
			FileReader fr = new FileReader(currNowFile);
			BufferedReader br = new BufferedReader(fr);
			String line = br.readLine();
	
			String key2Title = key2 + ": ";
			String key1Title = key1+ ": ";
			while (line != null) {
				if (line.contains(key2)) {
					String substring = line.substring(line.indexOf(key2Title) + key2Title.length());
					try {
						ret = Long.parseLong(substring);
						if (ret != 0) {
							break;
						}
					} catch(NumberFormatException ex) {
						Bonsai.e("BatteryHelper", "error", ex);
					}
				} 
				if (line.contains(key1)) {
					String substring = line.substring(line.indexOf(key1Title) + key1Title.length());
					try {
						ret = Math.abs(Long.parseLong(substring)) * -1;
					} catch(NumberFormatException ex) {
						Bonsai.e("BatteryHelper", "error", ex);
					}
					break;
				}
	
				line = br.readLine();
			}
	
			br.close();
			fr.close();
		} catch (Exception e) {
			Bonsai.e("BatteryHelper", "error", e);
		}
		return ret;
	}
	
	/**
	 * Returns the first line of the charge_counter file as text, or null when the file does not
	 * exist.
	 */
	public static String getChargeCounter() {
		String chargeCounterText = null;
		File chargeCounterFile = new File("/sys/class/power_supply/battery/charge_counter");
		if (chargeCounterFile.exists()){
			chargeCounterText = FileUtils.readFirstLine(chargeCounterFile, false);
		}
		return chargeCounterText;
	}
	
	/**
	 * Maps a BatteryManager health code to its label; codes not listed, including
	 * BATTERY_HEALTH_UNKNOWN and BATTERY_HEALTH_COLD, give "UNKNOWN".
	 */
	public static String getHealthName(int health) {
		String healthStr = "UNKNOWN";
		
		switch (health) {
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthStr = "DEAD";
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthStr = "GOOD";
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthStr = "OVERHEAT";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthStr = "OVER_VOLTAGE";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthStr = "UNSPECIFIED_FAILURE";
			break;
		}
		
		return healthStr;
	}
	
	/**
	 * Values are matched exactly, so 0 gives NOT_PLUGGED and a combined bitmask such as 3 (AC plus
	 * USB) gives UNKNOWN.
	 */
	public static String getPlugTypeName(int plugType) {
		String plugTypeStr = "UNKNOWN";
		
		switch (plugType) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plugTypeStr = "AC";
			break;
		case 0:
			plugTypeStr = "NOT_PLUGGED";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plugTypeStr = "USB";
			break;
		case BatteryManager.BATTERY_PLUGGED_WIRELESS:
			plugTypeStr = "WIRELESS";
			break;
		}
		
		return plugTypeStr;
	}
	
	/**
	 * Maps a battery status code to its label; unlisted codes give "UNKNOWN".
	 */
	public static String getStatusName(int status) {
		String statusStr = "UNKNOWN";

		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusStr = "CHARGING";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			statusStr = "DISCHARGING";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusStr = "FULL";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusStr = "NOT_CHARGING";
			break;

		}
		return statusStr;
	}
}
