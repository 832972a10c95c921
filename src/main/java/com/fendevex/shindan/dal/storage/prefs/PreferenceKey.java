/*
 * Defines the set of preference entries as constants, each pairing a value type, the name used as
 * the storage key and a default value. Each default is chosen by type from
 * Defaults.StorageDefaults.PreferenceDefaults: flag for Boolean, count for Integer, timeout for
 * Long, ratio for Double, and the empty string for String. The default is held as an Object, so it
 * has to be cast to match type before it can be used as a typed value.
 */
package com.fendevex.shindan.dal.storage.prefs;

import com.fendevex.shindan.config.Defaults;

public class PreferenceKey {

    //region Consts
    public static final PreferenceKey MONITOR_MODULE_ENABLED = new PreferenceKey(PreferenceValueType.Boolean, "monitor_module_enabled", Defaults.StorageDefaults.PreferenceDefaults.flag);
    public static final PreferenceKey MONITOR_PERIODIC_RUN_ALARM_INTERVAL = new PreferenceKey(PreferenceValueType.Long, "monitor_periodic_run_alarm_interval", Defaults.StorageDefaults.PreferenceDefaults.timeout);
    public static final PreferenceKey MONITOR_PERIODIC_RUN_ALARM_TRIGGER_TYPE = new PreferenceKey(PreferenceValueType.Integer, "monitor_periodic_run_alarm_trigger_type", Defaults.StorageDefaults.PreferenceDefaults.count);
    /**
     * String keys default to "" rather than null.
     */
    public static final PreferenceKey AUTH_KEY = new PreferenceKey(PreferenceValueType.String, "auth_key", "");
    public static final PreferenceKey CUSTOMER_ID_KEY = new PreferenceKey(PreferenceValueType.String, "customer_id_key", "");
    public static final PreferenceKey NUM_OF_CPU_CORES = new PreferenceKey(PreferenceValueType.Integer, "num_of_cpu_cores", Defaults.StorageDefaults.PreferenceDefaults.count);
    public static final PreferenceKey MAX_FREQ = new PreferenceKey(PreferenceValueType.Long, "max_freq", Defaults.StorageDefaults.PreferenceDefaults.timeout);
    public static final PreferenceKey DIAGNOSTIC_ID_KEY = new PreferenceKey(PreferenceValueType.String, "diagnostic_id_key", "");
    public static final PreferenceKey FEATURES_KEY = new PreferenceKey(PreferenceValueType.Integer, "features_key", Defaults.StorageDefaults.PreferenceDefaults.count);
    public static final PreferenceKey LAST_HARD_RESET_TIMESTAMP = new PreferenceKey(PreferenceValueType.Long, "last_hard_reset_timestamp", Defaults.StorageDefaults.PreferenceDefaults.timeout);
    public static final PreferenceKey LAST_OFFER_RESTART_TIMESTAMP = new PreferenceKey(PreferenceValueType.Long, "last_offer_restart_timestamp", Defaults.StorageDefaults.PreferenceDefaults.timeout);
    public static final PreferenceKey LAST_BOOT_TIMESTAMP = new PreferenceKey(PreferenceValueType.Long, "last_boot_timestamp", Defaults.StorageDefaults.PreferenceDefaults.timeout);
    public static final PreferenceKey IS_EULA_ACCEPTED = new PreferenceKey(PreferenceValueType.Boolean, "is_eula_accepted", Defaults.StorageDefaults.PreferenceDefaults.flag);
    /**
     * The name string, not the constant's name, is what lands in preferences. Changing this string
     * would leave values already saved under the old name unread.
     */
    public static final PreferenceKey SUMMARY_SCAN_FREQ = new PreferenceKey(PreferenceValueType.String, "summery_scan_freq", "");
    public static final PreferenceKey BHA_NUMBER_OF_RUNS = new PreferenceKey(PreferenceValueType.Integer, "bha_number_of_runs", Defaults.StorageDefaults.PreferenceDefaults.count);
    public static final PreferenceKey BHA_TOTAL_MAM = new PreferenceKey(PreferenceValueType.Double, "bha_total_mam", Defaults.StorageDefaults.PreferenceDefaults.ratio);
    public static final PreferenceKey BATTERY_HEALTH_TEST_TIMEOUT = new PreferenceKey(PreferenceValueType.String, "battery_health_test_timeout", "");
    /**
     * SESSION_ID and PEER_ID are defined here but are not part of PreferenceKeyGroup.V1.
     */
    public static final PreferenceKey SESSION_ID = new PreferenceKey(PreferenceValueType.String, "session_id", "");
    public static final PreferenceKey PEER_ID = new PreferenceKey(PreferenceValueType.String, "peer_id", "");
    //endregion

    public final String name;
    public final PreferenceValueType type;
    public final Object defaultValue;

    /**
     * Arguments are stored as given, and nothing checks that defaultValue matches type.
     */
    public PreferenceKey(PreferenceValueType type, String name, Object defaultValue) {
	this.name = name;
	this.type = type;
	this.defaultValue = defaultValue;
    }

    /**
     * Lists the five kinds of value a key may hold. Inside this enum the constants are plain enum
     * names, not the java.lang types they share names with.
     */
    public enum PreferenceValueType {
	Boolean,
	Integer,
	Long,
	String,
	Double;
    }
}
