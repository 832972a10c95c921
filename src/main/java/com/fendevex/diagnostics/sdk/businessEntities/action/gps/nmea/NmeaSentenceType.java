/*
 * Recognised sentence kinds; fromTag maps GPGGA, in any letter case, to GGA and anything else to
 * null.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea;

public enum NmeaSentenceType {

    GGA;

    public static NmeaSentenceType fromTag(String tag) {
        if (tag.equalsIgnoreCase("GPGGA")) {
            return NmeaSentenceType.GGA;
        }

        return null;
    }
}
