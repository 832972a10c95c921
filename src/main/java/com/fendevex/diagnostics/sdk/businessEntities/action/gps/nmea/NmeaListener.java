/*
 * Receives raw NMEA sentences from the platform GPS status callback and identifies each one by its
 * first token. GGA sentences become fix objects handed to the callback given at construction.
 * Other sentence types are only logged. Setting the public enabled flag to false makes it skip
 * parsing while still logging every sentence.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea;

import android.location.GpsStatus;
import android.text.TextUtils;

import com.dordefen.bonsai.Bonsai;

public class NmeaListener implements GpsStatus.NmeaListener {

    private final NmeaFixListener callback;
    private final String logTag = "CelleNmeaListener";
    /**
     * A character class: it splits on comma, vertical bar or asterisk, so the checksum after '*'
     * becomes its own token.
     */
    private final String delimiterPattern = "[,|*]";
    private final int startIndex = 0;
    public boolean enabled = true;

    public NmeaListener(NmeaFixListener callback) {
        this.callback = callback;
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        Bonsai.d(logTag, "onNmeaReceived: timestamp = " + timestamp +", nmea = " + nmea);

        if (!enabled) {
            return;
        }

        // For "$GPGGA,123519,4807.038,N,..." token 0 is "$GPGGA", which parseSentenceType maps to
        // GGA.
        String [] nmeaSplit = nmea.split(delimiterPattern);
        NmeaSentenceType sentence = parseSentenceType(nmeaSplit[startIndex]);
        NmeaFix fix = null;

        if (sentence != null) {
            switch (sentence) {
                case GGA:
                    Bonsai.d(logTag, "onNmeaReceived: GGA case");
                    fix = parseGga(nmeaSplit);
                    break;

                default:
                    Bonsai.d(logTag, "onNmeaReceived: default case");
                    break;
            }
        }

        if (fix != null) {
            callback.onFix(fix);
        }
    }

    /**
     * Reads fields 1 to 9 by position, so the array needs at least ten tokens. Only the first
     * seven are checked for emptiness, so dilution and altitude may be empty strings. Fix quality
     * and satellite count go through Integer.parseInt, which throws on non-numeric text.
     */
    private NmeaFix parseGga(String [] nmeaSplit) {

        int startIndex = 1;

        String time = nmeaSplit[startIndex++];
        String latText = nmeaSplit[startIndex++];
        String latDir = nmeaSplit[startIndex++];
        String lonText = nmeaSplit[startIndex++];
        String lonDir = nmeaSplit[startIndex++];
        String fixQualityIndicatorText = nmeaSplit[startIndex++];
        String satellitesUsedText = nmeaSplit[startIndex++];
        String horizontalDilutionOfPrecision = nmeaSplit[startIndex++];
        String altText = nmeaSplit[startIndex++];

        if (!hasAllFields(time, latText, latDir, lonText, lonDir, fixQualityIndicatorText, satellitesUsedText)) {
            // One is null / empty, don't generate hint.
            return null;
        }

        NmeaFix fix = new NmeaFix();
        fix.utcTime = time;
        fix.latitude = latText;
        fix.latitudeHemisphere = latDir;
        fix.longitude = lonText;
        fix.longitudeHemisphere = lonDir;
        fix.setFixQuality(Integer.parseInt(fixQualityIndicatorText));
        fix.satellitesUsed = Integer.parseInt(satellitesUsedText);
        fix.horizontalDilution = horizontalDilutionOfPrecision;
        fix.altitude = altText;


        return fix;
    }

    private boolean hasAllFields(String time, String latText, String latDir, String lonText, String lonDir, String fixQualityIndicatorText, String satellitesUsedText) {
        return !TextUtils.isEmpty(time) && !TextUtils.isEmpty(latText) && !TextUtils.isEmpty(latDir) && !TextUtils.isEmpty(lonText) && !TextUtils.isEmpty(lonDir) && !TextUtils.isEmpty(fixQualityIndicatorText) && !TextUtils.isEmpty(satellitesUsedText);
    }

    /**
     * Drops the leading '$' before the lookup; a null or empty token yields null and no fix.
     */
    private NmeaSentenceType parseSentenceType(String sentence){
        return !TextUtils.isEmpty(sentence) ? NmeaSentenceType.fromTag(sentence.substring(1, sentence.length())) : null;
    }
}
