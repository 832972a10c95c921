/*
 * Groups preference keys into named sets. V1 holds 17 of the keys defined in PreferenceKey, which
 * is every one except SESSION_ID and PEER_ID.
 */
package com.fendevex.shindan.dal.storage.prefs;

public enum PreferenceKeyGroup {
    V1(PreferenceKey.MONITOR_MODULE_ENABLED,
	    PreferenceKey.MONITOR_PERIODIC_RUN_ALARM_INTERVAL,
	    PreferenceKey.MONITOR_PERIODIC_RUN_ALARM_TRIGGER_TYPE,
	    PreferenceKey.AUTH_KEY,
	    PreferenceKey.CUSTOMER_ID_KEY,
	    PreferenceKey.NUM_OF_CPU_CORES,
	    PreferenceKey.MAX_FREQ,
	    PreferenceKey.DIAGNOSTIC_ID_KEY,
	    PreferenceKey.FEATURES_KEY,
	    PreferenceKey.LAST_HARD_RESET_TIMESTAMP,
	    PreferenceKey.LAST_OFFER_RESTART_TIMESTAMP,
	    PreferenceKey.LAST_BOOT_TIMESTAMP,
	    PreferenceKey.IS_EULA_ACCEPTED,
	    PreferenceKey.SUMMARY_SCAN_FREQ,
	    PreferenceKey.BHA_NUMBER_OF_RUNS,
	    PreferenceKey.BHA_TOTAL_MAM,
	    PreferenceKey.BATTERY_HEALTH_TEST_TIMEOUT);

    /**
     * This is the array passed to the constructor, kept as given and reachable from the same
     * package.
     */
    PreferenceKey[] keys;

    PreferenceKeyGroup(PreferenceKey... keys) {
	this.keys = keys;
    }
}
