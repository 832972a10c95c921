/*
 * Accepts files whose name contains battery, ignoring case; getVoltageFilePath uses it to pick
 * power-supply entries.
 */
package com.dordefen.yosoku.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

final class BatteryDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file != null && !TextUtils.isEmpty(file.getName())
                && file.getName().toLowerCase().contains("battery");
    }
}
