/*
 * Supplies the default logging severity, which is set to DEBUG.
 */
package com.fendevex.diagnostics.sdk.logging;

import com.dordefen.bonsai.Severity;

public class LogSettings {
    public static final Severity defaultLevel = Severity.DEBUG;
}
