/*
 * Gathers app-wide defaults in static fields, each taken from AppConstants when the class loads:
 * the connection type, a debug switch, the diagnostics mode, and nested groups for storage and
 * typed preference values.
 */
package com.fendevex.shindan.config;

import com.fendevex.shindan.AppConstants;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.socket.SocketServerFactory;

import java.util.Set;

public class Defaults
{

	public static final SocketServerFactory.ConnectionType connectionType = AppConstants.CONNECTION_TYPE;
	/**
	 * debugMode and mode are not final, so any code can reassign them at run time, and readers
	 * then see the current value rather than the starting default.
	 */
	public static boolean debugMode = false;
	public static DiagnosticsMode mode = AppConstants.DEFAULT_MODE;

	public static class StorageDefaults
	{
		public static final PreferenceKeyGroup storage = AppConstants.STORAGE_VERSION;

		public static class PreferenceDefaults
		{
			public static final Integer	count = AppConstants.DEFAULT_INT;
			public static final Long	timeout = AppConstants.DEFAULT_LONG;
			public static final Set<String> keys = AppConstants.EXCLUDED_SET;
			public static final Boolean	flag = AppConstants.DEBUG_ENABLED;
			public static final Double	ratio = AppConstants.ZERO_RATIO;
		}

	}

}
