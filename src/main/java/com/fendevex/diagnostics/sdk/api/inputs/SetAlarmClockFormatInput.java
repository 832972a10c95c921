/*
 * Maps alarm clock formats to InputSource values keyed "100702" and sends each constant's position
 * as the value.
 */
package com.fendevex.diagnostics.sdk.api.inputs;

import com.fendevex.diagnostics.sdk.InputSource;

public enum SetAlarmClockFormatInput implements InputSource {
    TYPE_12H_AM,
    TYPE_12H_PM,
    TYPE_24H;

    @Override
    public String getInputKey() {
        return "100702";
    }

    @Override
    public String getInputValue() {
        // TYPE_12H_PM gives "1". Reordering the constants changes the values sent.
        return String.valueOf(ordinal());
    }

    public static SetAlarmClockFormatInput getType(int inputValue){
        // Reverses getInputValue: 2 returns TYPE_24H, and an index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return SetAlarmClockFormatInput.values()[inputValue];
    }
}
