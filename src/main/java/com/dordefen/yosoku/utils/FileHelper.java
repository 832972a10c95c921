/*
 * Small file utilities for reading a single line and listing directory entry names. Errors are
 * logged or swallowed rather than thrown.
 */
package com.dordefen.yosoku.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileHelper {

	private static final ArrayList<String> permissionDeniedErrors = new ArrayList<String>(
			Arrays.asList("permission denied"));
	private static final ArrayList<String> noSuchFileErrors = new ArrayList<String>(
			Arrays.asList("no such file or directory"));

	/**
	 * Returns the first line, an empty string on any error, or null for an empty file. The finally
	 * block closes the underlying stream even when reading fails.
	 */
	public static String readOneLine(File file, boolean allowSELinuxErrors) {
		String line = "";
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			line = br.readLine();
			br.close();
			isr.close();
		} catch (Exception e) {
			Log.e("FileHelper", "oneLineFileReader: error!", e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignored) {
				}
			}
		}
		return line;
	}

	/**
	 * Returns an empty list for a missing directory. Any failure returns whatever names were
	 * gathered before it.
	 */
	public static List<String> listFileNames(String directoryPath) {
		List<String> fileNames = null;
		try {
			fileNames = new ArrayList<String>();
			File directory = new File(directoryPath);
			if (directory.exists()) {
				File[] files = directory.listFiles();
				for (int i = 0; i < files.length; i++) {
					fileNames.add(files[i].getName());
				}
			}
		} catch (Exception e) {
		}
		return fileNames;
	}
}
