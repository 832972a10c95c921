package com.fendevex.shindan.support;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;

/**
 * Checks on the errors the SDK reports for an activity.
 */
public class AtomicActivityErrors {

    /**
     * True for the error an action raises when the device has no Bluetooth module.
     */
    public static boolean isBluetoothModuleUnavailable(AtomicActivityError error) {
        return error == AtomicActivityError.BLUETOOTH_MODULE_NOT_AVAILABLE;
    }
}
