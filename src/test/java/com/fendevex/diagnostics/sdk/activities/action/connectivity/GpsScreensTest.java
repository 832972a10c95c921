package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckGPSResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GpsScreensTest {

    /** 5100: GPS is off; the user agrees, turns it on in the settings screen and comes back. */
    @Test
    public void userTurnsGpsOnInSettings() throws Exception {
        LocationManager location = locationManager();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ScreenRun run = ScreenRun.start(5100, ScreenRun.PROLOGUE, "0", "60000", "51000", "true");
        run.screen(SetGPSActionActivityHolder.class);
        run.click(R.id.result_recommend_action_button_yes);
        run.until("settings opened", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        run.controller.pause().stop().restart().start().resume();
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(51001));
    }

    /** 10090: with GPS on, the receiver reports a GGA fix; the position and time are read from it. */
    @Test
    public void firstFixIsReported() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScreenRun run = ScreenRun.start(10090, 0, "0", "60000");
        CheckGPSActionActivityHolder screen = run.screen(CheckGPSActionActivityHolder.class);
        run.view(R.id.pb_auto_activity_indeterminate);
        GpsStatus.NmeaListener receiver = ReflectionHelpers.getField(screen, "nmeaListener");
        receiver.onNmeaReceived(1L, "$GPGSV,3,1,11,03,03,111,00,04,15,270,00,06,01,010,00,13,06,292,00*74");
        receiver.onNmeaReceived(2L, "$GPGGA,123519,4807.038,S,01131.000,W,1,08,0.9,545.4,M,46.9,M,,*47");
        run.await();

        assertNull(run.error);
        CheckGPSResults results = (CheckGPSResults) run.activity.action.actionResults;
        assertEquals(true, results.fixSuccessful);
        assertEquals(8, results.fixStatus);
        assertEquals(-48.1173, results.location.getLatitude(), 1e-4);
        assertEquals(-11.5167, results.location.getLongitude(), 1e-4);
        assertEquals("12:35:19", results.message);
    }

    private static LocationManager locationManager() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
