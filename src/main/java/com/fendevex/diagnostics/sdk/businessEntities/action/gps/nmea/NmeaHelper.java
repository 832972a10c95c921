/*
 * Turns NMEA degree-and-minute coordinate text into decimal degrees; the N/S or E/W letter is not
 * taken into account.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea;

public class NmeaHelper {

    private NmeaSentenceType sentenceType;

    public NmeaSentenceType getSentenceType() {
        return sentenceType;
    }

    /**
     * The first three characters are degrees and the rest are minutes: "01131.000" gives 11 +
     * 31/60 = 11.5167.
     */
    public static double convertLongitude(String longitude){
        String integerPart = longitude.substring(0, 3);
        String decimalPart = longitude.substring(3);

        double intValue = Double.parseDouble(integerPart);
        double decimalValue = Double.parseDouble(decimalPart);
        return intValue + (decimalValue/60);
    }

    /**
     * Two degree digits: "4807.038" gives 48 + 7.038/60, about 48.1173.
     */
    public static double convertLatitude(String latitude) {
        String integerPart = latitude.substring(0, 2);
        String decimalPart = latitude.substring(2);

        double intValue = Double.parseDouble(integerPart);
        double decimalValue = Double.parseDouble(decimalPart);
        return intValue + (decimalValue / 60);
    }
}
