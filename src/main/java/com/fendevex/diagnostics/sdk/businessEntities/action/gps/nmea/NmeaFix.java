package com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea;

/**
 * One position fix read from a GGA sentence. Coordinates stay in the NMEA text form (ddmm.mmmm /
 * dddmm.mmmm with their N/S and E/W letters).
 */
public class NmeaFix extends NmeaHelper {

    public String source;
    public int satellitesUsed;
    public String utcTime;
    public String latitude;
    public String latitudeHemisphere;
    public String longitude;
    public String longitudeHemisphere;
    public String horizontalDilution;
    public String altitude;

    /**
     * GGA fix quality: 0 no fix, 1 GPS, 2 DGPS, 3 PPS, 4 RTK, 5 float RTK, 6 estimated,
     * 7 manual input, 8 simulation.
     */
    public void setFixQuality(int quality) {
        switch (quality) {
            case 1: source = "GPS"; break;
            case 2: source = "DGPS"; break;
            case 3: source = "PPS"; break;
            case 4: source = "RTK"; break;
            case 5: source = "FloatRTK"; break;
            case 6: source = "Estimated"; break;
            case 7: source = "Manual"; break;
            case 8: source = "Simulation"; break;
            default: source = "Invalid"; break;
        }
    }
}
