/*
 * Callback through which NmeaListener hands over each fix it parses.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea;

public interface NmeaFixListener {
    void onFix(NmeaHelper fix);
}
