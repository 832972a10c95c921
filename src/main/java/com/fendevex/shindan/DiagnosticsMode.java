/*
 * Enumerates four diagnostics modes, each pairing a numeric id with a camel-case name returned by
 * getModeName; AppConstants uses MobilogyDiagnostics as its default.
 */
package com.fendevex.shindan;

public enum DiagnosticsMode {

    MD(1, "md"),
    ProCare(2, "proCare"),
    CABLE(3, "cable"),
    MobilogyDiagnostics(4, "mobilogyDiagnostics");

    private int modeId;
    private String modeName;

    DiagnosticsMode(int modeId, String modeName) {
        this.modeId = modeId;
        this.modeName = modeName;
    }

    public String getModeName() {
        return this.modeName;
    }
}
