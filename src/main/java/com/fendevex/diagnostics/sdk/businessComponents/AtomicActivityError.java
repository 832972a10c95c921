package com.fendevex.diagnostics.sdk.businessComponents;

/**
 * Errors an atomic activity reports through IAtomicActivityCallback.onAtomicActivityError. The tag
 * is what DiagnosticsCallback.onTestError receives.
 */
public enum AtomicActivityError {
    GENERAL_ERROR("general_error", "the test failed"),
    SERVER_NOT_AVAILABLE("server_not_available", "the server did not answer"),
    MISSING_PERMISSIONS("missing_permissions", "a required permission is not granted"),
    NOT_SUPPORTED_FOR_OS("not_supported_for_os", "the test is not supported on this OS version"),
    NOT_SUPPORTED_FOR_DEVICE("not_supported_for_device", "the test is not supported on this device"),
    CONNECTIVITY_NOT_AVAILABLE("connectivity_not_available", "no network connection"),
    INVALID_API_INPUT("invalid_api_input", "invalid input"),
    CHARGER_NOT_CONNECTED("charger_not_connected", "the charger is not connected"),
    BATTERY_FULLY_CHARGED("battery_fully_charged", "the battery is fully charged"),
    AIR_PLANE_MODE("air_plane_mode", "airplane mode is on"),
    BATTERY_HEALTH_INVALID_CHARGE_STATE("battery_health_invalid_charge_state", "invalid charge state for a battery health test"),
    BATTERY_HEALTH_INVALID_BATTERY_LEVEL("battery_health_invalid_battery_level", "invalid battery level for a battery health test"),
    BATTERY_HEALTH_INVALID_TEMPERATURE("battery_health_invalid_temperature", "invalid battery temperature for a battery health test"),
    BACK_CAMERA_NOT_AVAILABLE("back_camera_not_available", "no back camera"),
    FRONT_CAMERA_NOT_AVAILABLE("front_camera_not_available", "no front camera"),
    FLASH_CAMERA_NOT_AVAILABLE("flash_camera_not_available", "no camera flash"),
    INSUFFICIENT_STORAGE("insufficient_storage", "not enough free storage"),
    BLUETOOTH_MODULE_NOT_AVAILABLE("bluetooth_module_not_available", "no Bluetooth module"),
    BLUETOOTH_OFF("bluetooth_off", "Bluetooth is off"),
    GPS_MODULE_NOT_AVAILABLE("gps_module_not_available", "no GPS module"),
    NFC_MODULE_NOT_AVAILABLE("nfc_module_not_available", "no NFC module"),
    MOBILE_RADIO_MODULE_NOT_AVAILABLE("mobile_radio_module_not_available", "no mobile radio"),
    PHONE_NOT_IN_SERVICE("phone_not_in_service", "the phone is not in service"),
    WIFI_MODULE_NOT_AVAILABLE("wifi_module_not_available", "no Wi-Fi module"),
    BACKLIGHT_NOT_AVAILABLE("backlight_not_available", "no keyboard backlight"),
    SENSORS_NOT_AVAILABLE("sensors_not_available", "the sensors are not available"),
    MULTI_TOUCH_NOT_SUPPORTED("multi_touch_not_supported", "multi-touch is not supported"),
    ACTION_CANCELED("action_canceled", "the test was canceled");

    private final String tag;
    private final String reason;

    AtomicActivityError(final String tag, final String reason) {
        this.tag = tag;
        this.reason = reason;
    }

    public String getTag() {
        return tag;
    }

    public String getReason() {
        return reason;
    }
}
