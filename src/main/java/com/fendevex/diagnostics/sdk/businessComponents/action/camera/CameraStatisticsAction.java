/*
 * Counts the photos and videos in the media store that look captured on the device, grouping them
 * by the local day they were taken. Below KitKat it first asks the media scanner to rescan
 * external storage, then waits for the scanner-finished broadcast before counting. On KitKat and
 * later it counts at once and submits without waiting. A single results object is shared by all
 * three submit paths: the immediate path, the broadcast receiver and the timeout.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.action.counters.TrafficCounters;

import java.util.Date;
import java.util.GregorianCalendar;

public class CameraStatisticsAction extends ActionNotify<ActionInputsWithTimeout, CameraStatisticsResults> {
    private final String actionName = "CameraInfoAction";
    /**
     * Recreated at the start of every run, so counts never carry over between runs.
     */
    private CameraStatisticsResults results;

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected Long getTimeEstimation() {
        return 30000L;
    }

    @Override
    protected void executeCodeBeforeWait() throws Exception {
        results = new CameraStatisticsResults();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The scanner-finished broadcast carries a file URI. An IntentFilter with no data
            // scheme would not match it, hence the "file" scheme.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            filter.addDataScheme("file");
            // The receiver is registered before the mount broadcast is sent, so the finish event
            // cannot arrive unheard.
            DiagnosticsSDK.getContext().registerReceiver(mediaScanReceiver, filter);
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath());
            DiagnosticsSDK.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        } else {
            // No rescan on this path; the store is counted as it stands and submitted straight
            // away.
            scanMediaStores();
            submitResults(results);
        }
    }

    @Override
    protected void cancel() {
        unregisterMediaScanReceiver();
    }

    @Override
    protected void onTimeOut() {
        // If the scan never finished, this submits whatever was gathered, which on the pre-KitKat
        // path is zero counts and empty maps.
        unregisterMediaScanReceiver();
        submitResults(results);
    }

    private void unregisterMediaScanReceiver() {
        try {
            DiagnosticsSDK.getContext().unregisterReceiver(mediaScanReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered, or already unregistered when the scan finished.
        }
    }

    BroadcastReceiver mediaScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                // Unregistering first keeps a second finish broadcast from counting and submitting
                // again.
                DiagnosticsSDK.getContext().unregisterReceiver(this);
                scanMediaStores();
                submitResults(results);
            }
        }
    };

    private void scanMediaStores() {
        // All four queries add into the same maps and totals, so an item in both stores would
        // count twice.
        countImages(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        countImages(MediaStore.Images.Media.INTERNAL_CONTENT_URI);

        countVideos(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        countVideos(MediaStore.Video.Media.INTERNAL_CONTENT_URI);
    }

    private void countImages(Uri uri) {
        Cursor cursor = MediaStore.Images.Media.query(DiagnosticsSDK.getContext().getContentResolver(), uri, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so this divides to
                    // compare in seconds. For example, 5000123 ms becomes 5000 s, which matches a
                    // DATE_ADDED of 5000. An image added later, for instance copied in, has a
                    // larger DATE_ADDED and is skipped.
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)) / 1000;
                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));

                    if (dateTaken == dateAdded) {
                        GregorianCalendar calendar = toCalendar(dateTaken);
                        // The key uses Calendar's 0-based MONTH. For the 3rd day with MONTH index
                        // 2, the key is "3_2_" followed by the year, while the counter's month
                        // field stores 3.
                        String dayMonthYear = calendar.get(GregorianCalendar.DAY_OF_MONTH) + "_" + (calendar.get(GregorianCalendar.MONTH)) + "_" + calendar.get(GregorianCalendar.YEAR);
                        TrafficCounters counter;

                        if (results.dailyPhotos.containsKey(dayMonthYear)) {
                            counter = results.dailyPhotos.get(dayMonthYear);
                        } else {
                            // The first item of a day seeds the counter's date fields; later items
                            // on that day only raise total.
                            counter = new TrafficCounters();
                            results.dailyPhotos.put(dayMonthYear, counter);
                            counter.mobile = calendar.get(GregorianCalendar.DAY_OF_MONTH);
                            counter.wifi = (calendar.get(GregorianCalendar.MONTH)) + 1;
                            counter.other = calendar.get(GregorianCalendar.YEAR);
                        }
                        counter.total++;
                        // photoCount always equals the sum of the totals in dailyPhotos.
                        results.photoCount++;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    private void countVideos(Uri uri) {
        Cursor cursor = MediaStore.Video.query(DiagnosticsSDK.getContext().getContentResolver(), uri, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN)) / 1000;
                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
                    // The tolerance is the duration in seconds plus 30. A 120000 ms video gives
                    // 150, so a video taken at 1000 s and added at 1140 s (difference 140) is
                    // counted. A zero duration leaves 30 s of slack.
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)) / 1000 + 30;
                    if (Math.abs(dateAdded - dateTaken) <= duration) {
                        // Videos are grouped by when they were taken, not when they were added.
                        GregorianCalendar calendar = toCalendar(dateTaken);
                        String dayMonthYear = calendar.get(GregorianCalendar.DAY_OF_MONTH) + "_" + (calendar.get(GregorianCalendar.MONTH)) + "_" + calendar.get(GregorianCalendar.YEAR);
                        TrafficCounters counter;

                        if (results.dailyVideos.containsKey(dayMonthYear)) {
                            counter = results.dailyVideos.get(dayMonthYear);
                        } else {
                            counter = new TrafficCounters();
                            results.dailyVideos.put(dayMonthYear, counter);
                            counter.mobile = calendar.get(GregorianCalendar.DAY_OF_MONTH);
                            counter.wifi = (calendar.get(GregorianCalendar.MONTH)) + 1;
                            counter.other = calendar.get(GregorianCalendar.YEAR);
                        }
                        counter.total++;
                        results.videoCount++;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Takes seconds and scales back to milliseconds. The calendar uses the device's default time
     * zone, so day boundaries follow local time.
     */
    private GregorianCalendar toCalendar(long dateTaken) {
        Date date = new Date(dateTaken * 1000);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }
}
