package com.fendevex.diagnostics.sdk.businessComponents;

/**
 * Bit flags an action hands to its screen (ActionUI.EXTRA_ACTION_FLAGS).
 */
public class ActionFlags {

    public static boolean isFlagSet(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
