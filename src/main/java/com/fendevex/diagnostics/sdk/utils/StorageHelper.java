/*
 * Exposes storage queries through one StorageUtil obtained from CellePack and held in a static
 * field. initialize must run before every other method except getStorageUtil, because the rest
 * dereference the field; getStorageUtil returns null until then. Most methods forward directly,
 * adding only a label mapping for the external storage state and a volume fallback.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.dordefen.cellepack.CellePack;
import com.dordefen.cellepack.storage.CelleStorageVolume;
import com.dordefen.cellepack.storage.StorageUtil;

public class StorageHelper {
	private static StorageUtil storageUtil = null;
	
	/**
	 * Calling this again replaces the shared instance for all later calls.
	 */
	public static void initialize(Context context) {
		storageUtil = CellePack.getStorageUtil(context);
	}

	public static StorageUtil getStorageUtil() {
		return storageUtil;
	}
	
	public static long getLowMemoryThresholdBytes() {
		return storageUtil.getMemoryLowThresholdBytes();
	}
	
	@SuppressWarnings("deprecation")
	public static String getDcimDirectory() {
		return storageUtil.getStoragePublicDCIMDirectory();
	}
	
	@SuppressWarnings("deprecation")
	public static String getExternalStorageStateName() {
		String externalStateStr = "";
		String externalStorageState = storageUtil.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			externalStateStr = "MOUNTED";
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
			externalStateStr = "READ_ONLY";
		} else if (Environment.MEDIA_CHECKING.equals(externalStorageState)) {
			externalStateStr = "CHECKING";
		} else if (Environment.MEDIA_BAD_REMOVAL.equals(externalStorageState)) {
			externalStateStr = "BAD_REMOVAL";
		} else if (Environment.MEDIA_NOFS.equals(externalStorageState)) {
			externalStateStr = "NOFS";
		} else if (Environment.MEDIA_REMOVED.equals(externalStorageState)) {
			externalStateStr = "REMOVED";
		} else if (Environment.MEDIA_SHARED.equals(externalStorageState)) {
			externalStateStr = "SHARED";
		} else if (Environment.MEDIA_UNMOUNTABLE.equals(externalStorageState)) {
			externalStateStr = "UNMOUNTABLE";
		} else if (Environment.MEDIA_UNMOUNTED.equals(externalStorageState)) {
			externalStateStr = "UNMOUNTED";
		}

		return externalStateStr;
	}
	
	public static long getAvailableInternalMemory() {
		return storageUtil.getAvailableInternalMemorySize();
	}
	
	public static long getTotalInternalMemory() {
		return storageUtil.getTotalInternalMemorySize();
	}
	
	public static CelleStorageVolume getPrimaryNonRemovableVolume(
			boolean toSaveTestData) {
		return storageUtil.getPrimaryNonRemovableExtStorageVolume(toSaveTestData);
	}
	
	public static CelleStorageVolume getSdCardVolume(boolean toSaveTestData) {
		return storageUtil.getSDCardStorageVolume();
	}
	
	/**
	 * Prefers the primary non-removable volume and falls back to the SD card volume, returning
	 * null when neither exists.
	 */
	public static CelleStorageVolume getStorageVolume(boolean toSaveTestData) {
		CelleStorageVolume storageVolume = getPrimaryNonRemovableVolume(toSaveTestData);
		
		if (storageVolume == null) {
			storageVolume = getSdCardVolume(toSaveTestData);
			if (storageVolume == null)
				return null;
		}
		return storageVolume;
	}
	
	public static boolean canCreateFileAtPath(String path) {
		return storageUtil.canCreateFileAtPath(path);
	}
	
	@SuppressLint("NewApi")
	public static String getExternalFilesDirPath(boolean isCreate) {
		return storageUtil.getExternalFilesDir(isCreate);
	}
}
