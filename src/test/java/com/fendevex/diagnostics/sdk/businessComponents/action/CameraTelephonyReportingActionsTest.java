package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.MediaStore;

import com.fendevex.diagnostics.sdk.Diagnostics;
import com.fendevex.diagnostics.sdk.api.inputs.report.Cycle;
import com.fendevex.diagnostics.sdk.api.inputs.report.Report;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** Camera info and statistics, call-log summary, and sending a report. */
@RunWith(RobolectricTestRunner.class)
public class CameraTelephonyReportingActionsTest {

    private static final long NOW = System.currentTimeMillis() / 1000;

    /** The media store: two photos and one video taken now, on external storage. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"datetaken", "date_added", "duration"});
            if (uri.getPath().contains("external")) {
                rows.addRow(new Object[] {NOW * 1000, NOW, 20000});
                if (uri.getPath().contains("images")) {
                    rows.addRow(new Object[] {NOW * 1000, NOW, 0});
                }
            }
            return rows;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The call log: an SQLite table that answers the queries as the contacts provider does. */
    public static class CallLogProvider extends MediaProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("create table calls (name text, numbertype text, date integer, duration integer, number text, type integer)");
            long now = System.currentTimeMillis();
            db.execSQL("insert into calls values ('Ann', '2', ?, 60, '555-0100', 1)", new Object[] {now - 3600000});
            db.execSQL("insert into calls values ('Bob', '2', ?, 30, '555-0101', 1)", new Object[] {now - 7200000});
            db.execSQL("insert into calls values ('Cy', '2', ?, 45, '555-0102', 2)", new Object[] {now - 7200000});
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("calls", projection, selection, args, null, null, order);
        }
    }

    @Test
    public void cameraFeaturesAndDailyStatistics() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ActionRun info = ActionRun.run(2400);
        assertEquals("true", info.output(24000));
        assertEquals("true", info.output(24001));

        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActionRun statistics = ActionRun.run(990);
        assertNull(statistics.error);
        assertEquals("2", statistics.output(9900));
        assertEquals("1", statistics.output(9902));
        assertTrue(statistics.output(9901).contains("<TakenPhotosCount><![CDATA[2]]>"));
        // the JSON counts the same day as 9901/9903 date it (day, 1-based month, year)
        Calendar taken = Calendar.getInstance();
        taken.setTimeInMillis(NOW * 1000);
        String day = taken.get(Calendar.DAY_OF_MONTH) + "_" + (taken.get(Calendar.MONTH) + 1) + "_" + taken.get(Calendar.YEAR);
        JSONObject json = statistics.json().getJSONObject("getCameraStatistics");
        assertEquals(2, new JSONObject(json.getString("dailyTakenPhotos")).getInt(day));
        assertEquals(1, new JSONObject(json.getString("dailyTakenVideos")).getInt(day));
    }

    @Test
    public void callLogSummary() throws Exception {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ActionRun calls = ActionRun.run(790, "7903", "1", "7904", "0");
        assertNull(calls.error);
        // 7901 sums the incoming calls' durations, 7900 the outgoing ones'
        assertEquals("90", calls.output(7901));
        assertEquals("45", calls.output(7900));
        assertEquals(3, calls.json().getJSONArray("getCallLogs").length());
    }

    @Test
    public void reportIsSentToTheReportService() throws Exception {
        // Diagnostics.init as the app calls it, less the file logger that Bonsai lets start once per process
        ActionRun.init();
        ReflectionHelpers.setStaticField(Diagnostics.class, "appContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(Diagnostics.class, "initialized", true);
        shadowOf(NetworkInfoHelper.getTelephonyManagerInstance()).setDeviceId("356938035643809");
        Report report = new Report();
        report.setStartDate(1000L);
        report.setEndDate(2000L);
        report.setSdkApiKey("key-1");
        report.add(new Cycle(new Cycle.Category("battery", "Battery"), new Cycle.Problem("drain", "Drains fast"),
                new Cycle.Solution("apps", "Close apps", true, false)));
        ActionRun.Answer callback = new ActionRun.Answer();
        try (LocalServer server = new LocalServer()) {
            Diagnostics.sendReport(report, callback);
            assertEquals("true", callback.json().getJSONObject("sendReport").getString("success"));
            JSONObject sent = new JSONObject(server.reports().get(0));
            assertEquals("drain", sent.getJSONArray("Cycles").getJSONObject(0).getJSONObject("Problem").getString("Key"));
            assertTrue(sent.has("SessionId"));

            // the service refuses a report that ends before it starts
            report.setEndDate(500L);
            assertEquals(AtomicActivityError.SERVER_NOT_AVAILABLE,
                    ActionRun.run(10130, "101300", report.toJson().toString()).error);
            assertEquals(1, server.reports().size());
        }
    }
}
