package com.fendevex.diagnostics.sdk.activities.action.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UninstallApplicationResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UninstallScreenTest {

    /** 1000: two apps are offered for removal; the user removes one and keeps the other. */
    @Test
    public void removedAndKeptAppsAreReported() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : new String[] {"com.example.old", "com.example.kept"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(pm).installPackage(info);
        }

        ScreenRun run = ScreenRun.start(1000, 0, "0", "60000", "10000", "com.example.old com.example.kept");
        Activity screen = run.screen(UninstallApplicationsActionActivityHolder.class);
        for (int i = 0; i < 2; i++) {
            Intent uninstall = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
            if ("com.example.old".equals(uninstall.getData().getSchemeSpecificPart())) {
                shadowOf(pm).deletePackage("com.example.old");
                shadowOf(screen).receiveResult(uninstall, Activity.RESULT_OK, null);
            } else {
                shadowOf(screen).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
            }
        }
        run.await();

        assertNull(run.error);
        HashMap<String, String> results = ((UninstallApplicationResults) run.activity.action.actionResults).uninstallResults;
        assertEquals("success", results.get("com.example.old"));
        assertEquals("fail", results.get("com.example.kept"));
    }
}
