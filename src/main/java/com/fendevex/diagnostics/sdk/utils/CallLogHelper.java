/*
 * Reads the device call log through the platform content resolver, using the SDK context, and
 * turns it into ActionMetadata records or summed durations. getCallLogsForLastDays builds a DATE
 * range and DURATION filter and hands it to queryCallLog, which picks the projection and sort
 * order. Each row is then mapped by readCallLogEntry, whose anonymize flag must match the one used
 * for the query. getCallsDuration runs a narrower two-column query by call type and adds up the
 * DURATION column. Reading failures are logged and return whatever was gathered so far, and
 * cursors are closed in finally blocks.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.database.Cursor;
import android.provider.CallLog;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessEntities.action.metadata.ActionMetadata;
import com.dordefen.bonsai.Bonsai;

import java.util.Vector;

public class CallLogHelper {

    public static final String TAG = "CallLogHelper";
    /**
     * Positions of the selection string and its argument array inside queryCallLog's varargs;
     * getCallLogsForLastDays passes them in this order.
     */
    private static int selectionIndex = 0;
    private static int selectionArgsIndex = 1;

    /**
     * Returns matching calls newest first, because queryCallLog sorts by DATE descending. Returns
     * an empty vector when nothing matches or the query fails before any row is read.
     */
    public static Vector<ActionMetadata> getCallLogsForLastDays(long lastDays, long minimumCallDuration){
        Bonsai.d(TAG, "getCallLogsForLastDaysWithMinimumDuration() - last " + lastDays + " days, minimum duration " + minimumCallDuration + " sec.");
        Vector<ActionMetadata> vCallLogs = new Vector<ActionMetadata>();
        // lastDays goes in unchanged as the lower DATE bound, and the current time in milliseconds
        // is the upper bound. The three values fill the selection's three placeholders in order.
        String[] selectionArgs = new String[]{String.valueOf(lastDays), String.valueOf(System.currentTimeMillis()), String.valueOf(minimumCallDuration)};
        String selection = android.provider.CallLog.Calls.DATE + " between ? and ? and "+android.provider.CallLog.Calls.DURATION + " >= ?";
        // The selection and arguments replace queryCallLog's default DATE filter; false selects
        // the full projection, with name and number columns.
        Cursor cursor = queryCallLog(lastDays, false, selection, selectionArgs);
        try {
            // moveToFirst returns false on an empty result, so the do-while runs only when at
            // least one row exists.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    vCallLogs.add(readCallLogEntry(cursor, false));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // A failure partway through keeps the rows already added and returns them.
            Bonsai.e(TAG, "error", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return vCallLogs;
    }

    /**
     * anonymize must match the flag given to queryCallLog. The anonymized projection has no name,
     * number-type or number columns, so reading them there would look up columns that are not in
     * the cursor.
     */
    static private ActionMetadata readCallLogEntry(Cursor callData, Boolean anonymize){
        ActionMetadata callLog = new ActionMetadata();

        if(!anonymize){
            callLog.setName(callData.getString(callData.getColumnIndex(CallLog.Calls.CACHED_NAME))); // Caller name
            callLog.setNumberType(callData.getString(callData.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE))); // Call Phone Number Type
            callLog.setNumber(callData.getString(callData.getColumnIndex(CallLog.Calls.NUMBER))); // Call Phone Number
        }

        callLog.setDate(callData.getLong(callData.getColumnIndex(CallLog.Calls.DATE)));
        callLog.setDuration(callData.getLong(callData.getColumnIndex(CallLog.Calls.DURATION)));

        // The integer TYPE column is stored as its text label from callTypeName.
        callLog.setCallType(CallLogHelper.callTypeName(callData.getInt(callData.getColumnIndex(CallLog.Calls.TYPE)))); // Call Type

        return callLog;
    }

    /**
     * Sums DURATION over calls of callType dated after sinceMillis whose stored duration is at
     * least minCallDurationMillis; two matching calls of 30 and 45 give 75. Returns 0 when nothing
     * matches or reading fails.
     */
    public static long getCallsDuration(int callType, long sinceMillis, int minCallDurationMillis) {
        long totalDuration = 0L;
        Cursor cursor = queryCallsByType(callType, sinceMillis, minCallDurationMillis);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position, so this relies on queryCallsByType projecting
                    // TYPE first and DURATION second.
                    int type = cursor.getInt(0);
                    long duration = cursor.getLong(1);
                    Bonsai.d(TAG, "getCallsTime() call type :" + type +
                            ", duration:" + duration);
                    totalDuration += duration;
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Bonsai.e(TAG, "error", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalDuration;
    }

    /**
     * query specific call type (outcoming, incoming, missed) call logs
     * @param callType log type
     * @param sinceMillis only calls after this time are returned
     * @return Cursor with records List
     */
    private static Cursor queryCallsByType(int callType, long sinceMillis, int minCallDurationMillis) {
        String[] projection = {android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DURATION};
        String[] selectionArgs = {String.valueOf(callType),String.valueOf(sinceMillis),String.valueOf(minCallDurationMillis)};
        String selection = android.provider.CallLog.Calls.TYPE + " = ? and " + android.provider.CallLog.Calls.DATE + " > ? and "+android.provider.CallLog.Calls.DURATION + " >= ?";
        return DiagnosticsSDK.getContext().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, null);
    }

    /**
     * With a null qArgs the default filter compares DATE with lastDays. Otherwise qArgs must hold
     * a String selection at selectionIndex and a String[] of arguments at selectionArgsIndex, or
     * the casts throw.
     */
    private static Cursor queryCallLog(long lastDays, Boolean anonymize, Object ... qArgs) {
        String[] projection = null;
        if(!anonymize) {
            projection = new String[]{android.provider.CallLog.Calls.CACHED_NAME,
                    android.provider.CallLog.Calls.CACHED_NUMBER_TYPE,
                    android.provider.CallLog.Calls.DATE,
                    android.provider.CallLog.Calls.DURATION,
                    android.provider.CallLog.Calls.NUMBER,
                    android.provider.CallLog.Calls.TYPE};
        }
        else{
            projection = new String[]{CallLog.Calls.DATE,
                    CallLog.Calls.DURATION,
                    CallLog.Calls.TYPE};
        }

        String selection = android.provider.CallLog.Calls.DATE + " > ?";
        String[] selectionArgs = new String[]{String.valueOf(lastDays)};
        if(qArgs != null){
            selection = (String) qArgs[selectionIndex];
            selectionArgs = (String[]) qArgs[selectionArgsIndex];
        }

        // Rows come back newest first.
        return DiagnosticsSDK.getContext().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                android.provider.CallLog.Calls.DATE + " DESC");

    }

    /**
     * Maps platform call-type codes to lowercase labels: code 5 gives "cancelled" and any other
     * unlisted code an empty string.
     */
    public static String callTypeName(int callType) {
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                return "incoming";
            case CallLog.Calls.OUTGOING_TYPE:
                return "outgoing";
            case CallLog.Calls.MISSED_TYPE:
                return "missed";
            case CallLog.Calls.VOICEMAIL_TYPE:
                return "voicemail";
            case 5:
                return "cancelled";
            default:
                return "";
        }
    }

}
