/*
 * Reads battery and CPU facts from sysfs paths, the sticky battery broadcast and a shell command.
 * Each value has a main source and sometimes a fallback. Failures become the -1 constants, an
 * empty string or null instead of thrown exceptions. Voltage goes from getVoltageFilePath through
 * getVoltageFileData and getVoltageFileMethod, and falls back to getVoltageApiMethod. The CPU
 * frequency tries the shell read of cpu0 first, then the per-core files.
 */
package com.dordefen.yosoku.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatteryHelper {
    private static final String TAG = "BatteryHelper";
    private static final String BATTERY_CYCLE_FILE_PATH = "/sys/class/power_supply/battery/battery_cycle";
    private static final String CPU_MAX_FREQ_PATTERN = "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq";
    public static final int INVALID_BATTERY_VOLTAGE = -1;
    public static final int INVALID_CPU_FREQUENCY = -1;
    public static final String DEVICES_PLATFORM_PATH = "/sys/devices/platform";
    public static final String DEVICES_MAX_FREQ_SHELL_CMD = "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String MOTO_CHARGE_COUNTER_PATH = "/sys/class/power_supply/battery/charge_counter";
    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
    private static final String POWER_SUPPLY_DIR_PATH = "/sys/class/power_supply";
    private static final String POWER_SUPPLY_PATH = "/sys/class/power_supply";
    private static final String POWER_SUPPLY_USB_PATH = POWER_SUPPLY_PATH + "/usb";

    /**
     * Takes the prefix before _battery or -battery from the first platform device name ending in
     * battery, for example abc_battery gives abc. If none matches, it checks two fixed device
     * names. Errors give an empty string.
     */
    public static String getBatteryModel() {
        String device = "";
        try {
            File platformDir = new File(DEVICES_PLATFORM_PATH);
            if (platformDir.exists()) {
                List<String> devices = FileHelper.listFileNames(platformDir.getAbsolutePath());

                if (devices != null && devices.size() > 0) {
                    for (String deviceName : devices) {
                        if (deviceName.endsWith("battery")) {
                            int position = deviceName.indexOf("_battery");
                            if (position < 0) {
                                position = deviceName.indexOf("-battery");
                            }
                            // A position of 0 (name starting with the separator) yields no prefix,
                            // so the search continues.
                            if (position > 0) {
                                device = deviceName.substring(0, position);
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(device)) {
                        if (devices.contains("i2cbcm.0")) {
                            device = "i2cbcm";
                        } else if (devices.contains("msm_ssbi.0")) {
                            device = "msm_ssbi";
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return device;
    }

    /**
     * The file reading is tried first. Only the -1 sentinel triggers the broadcast fallback.
     */
    public static double getVoltage(Context context) {
        double voltage = getVoltageFileMethod();
        if (voltage == INVALID_BATTERY_VOLTAGE) {
            voltage = getVoltageApiMethod(context);
        }
        return voltage;
    }

    /**
     * Parses the file's first line and rescales it. Values above 1,000,000 are divided by 1000 and
     * values below 9 are multiplied by 1000, so 4200000 and 4.2 both give 4200.0. Unreadable input
     * stays -1.
     */
    private static double getVoltageFileMethod() {
        String voltageValue = getVoltageFileData();
        double value = INVALID_BATTERY_VOLTAGE;
        if (!TextUtils.isEmpty(voltageValue)) {
            try {
                value = Double.parseDouble(voltageValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Zero or negative values are passed through unscaled.
        if (value > 0) {
            if (value > 1000000.0) {
                value = value / 1000.0;
            }
            if (value < 9.0) {
                value = value * 1000.0;
            }
        }
        return value;
    }

    private static double getVoltageApiMethod(Context context) {
        // Registering a null receiver only returns the current sticky battery intent. A missing
        // intent or extra leaves -1.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        double voltage = INVALID_BATTERY_VOLTAGE;
        if (intent != null) {
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, INVALID_BATTERY_VOLTAGE);
        }
        return voltage;
    }

    private static String getVoltageFileData() {
        String filePath = getVoltageFilePath();
        String voltage = "";
        if(filePath!=null){
            voltage = FileHelper.readOneLine(new File(filePath), false);
        }
        
        return voltage;
    }

    /**
     * Returns the first battery-named directory's batt_vol file, or else its voltage_now file.
     * Null means no candidate was found.
     */
    public static String getVoltageFilePath() {
        File dir = new File(POWER_SUPPLY_DIR_PATH);
        String voltagePath = null;
        if (dir.exists() && dir.isDirectory()) {
            File[] foundFiles = dir.listFiles(new BatteryDirFilter());
            if (foundFiles != null) {
                for (int i = 0; i < foundFiles.length; i++) {
                    File item = foundFiles[i];
                    if (item != null && item.exists() && item.isDirectory()) {
                        File voltage = new File(item.getAbsolutePath() + "/batt_vol");
                        if (!voltage.exists()) {
                            voltage = new File(item.getAbsolutePath() + "/voltage_now");
                            if (!voltage.exists()) {
                                continue;
                            }
                        }
                        voltagePath = voltage.getAbsolutePath();
                        break;
                    }
                }
            }
        }
        return voltagePath;
    }

    /**
     * Returns the first line of the cycle file. A missing or unreadable file or a read error gives
     * an empty string, and an empty file gives null from readLine.
     */
    public static String getBatteryCycle() {
        String batteryCycle = "";
        File file = new File(BATTERY_CYCLE_FILE_PATH);
        if (!file.exists() || !file.canRead()) {
            return batteryCycle;
        }

        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            batteryCycle = br.readLine();
        } catch (IOException e) {
            Log.e(TAG, "getBatteryCycle: failed reading " + BATTERY_CYCLE_FILE_PATH);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }

        return batteryCycle;
    }

    /**
     * Reads cpuinfo_max_freq for cores 0 to the core count minus 1 and divides the largest by 1000
     * with integer division, for example 1800000 becomes 1800. If no file is read, Collections.max
     * throws and the result stays -1.
     */
    private static long getAllCoresMaxCpuFreq() {
        long maxFreq = INVALID_CPU_FREQUENCY;
        List<Integer> freqList = new ArrayList<Integer>();
        int cpuNumOfCores = getCpuNumOfCores();
        try {
            for (int i = 0; i < cpuNumOfCores; i++) {
                String filePath = String.format(CPU_MAX_FREQ_PATTERN, i);
                File file = new File(filePath);
                if (file.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    String maxFreqValue;
                    try {
                        maxFreqValue = reader.readLine();
                    } finally {
                        reader.close();
                    }
                    if (maxFreqValue != null) {
                        freqList.add(Integer.parseInt(maxFreqValue));
                    }
                }
            }
            maxFreq = Collections.max(freqList) / 1000;
        } catch (Exception e) {
        }
        return maxFreq;
    }

    /**
     * Counts entries under /sys/devices/system/cpu accepted by CpuDirFilter. If the listing fails,
     * the count stays 1.
     */
    public static int getCpuNumOfCores() {
        int numOfCores = 1;
        try {
            FileFilter cpuFilter = new CpuDirFilter();
            File targetDir = new File("/sys/devices/system/cpu/");
            numOfCores = targetDir.listFiles(cpuFilter).length;
        } catch (Exception e) {
        }
        return numOfCores;
    }

    /**
     * Runs cat on cpu0's max frequency, collects all output, drops the last character (the
     * trailing newline) and divides by 1000. Empty or non-numeric output leaves -1.
     */
    private static long getFirstCpuMaxFreq() {
        long maxFreq = INVALID_CPU_FREQUENCY;
        try {
            Process process = Runtime.getRuntime().exec(DEVICES_MAX_FREQ_SHELL_CMD);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int read = 0;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            reader.close();
            process.waitFor();
            String result = output.toString();
            maxFreq = Long.parseLong(result.substring(0, result.length() - 1)) / 1000;
        } catch (Exception e) {
        }
        return maxFreq;
    }

    /**
     * The per-core files are read only when the shell read returns the sentinel.
     */
    public static long getMaxFreq(){
        long freq = getFirstCpuMaxFreq();
        if(freq==INVALID_CPU_FREQUENCY){
            freq = getAllCoresMaxCpuFreq();
        }
        return freq;
    }
}
