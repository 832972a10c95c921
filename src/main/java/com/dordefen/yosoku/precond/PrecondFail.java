package com.dordefen.yosoku.precond;

import java.util.ArrayList;

/**
 * At least one precondition is not met; reasons lists each failed one in the order checked.
 */
public class PrecondFail extends PrecondResult {

    public enum Reason {
        AIRPLANE_MODE,
        CHARGER_CONNECTED,
        INVALID_BATTERY_LEVEL,
        INVALID_TEMPERATURE_LEVEL
    }

    public final ArrayList<Reason> reasons = new ArrayList<>();

    public PrecondFail() {
    }

    public PrecondFail(Reason reason) {
        reasons.add(reason);
    }
}
