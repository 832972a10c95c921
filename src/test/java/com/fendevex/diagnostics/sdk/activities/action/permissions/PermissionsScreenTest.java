package com.fendevex.diagnostics.sdk.activities.action.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsScreenTest {

    /** 6600: camera and microphone are asked for; the user allows the camera only. */
    @Test
    public void deniedPermissionIsReportedMissing() throws Exception {
        ScreenRun run = ScreenRun.start(6600, 0, "66000", "PERMISSION_CAMERA", "66000", "PERMISSION_MICROPHONE");
        PermissionsActivityHolder screen = run.screen(PermissionsActivityHolder.class);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        run.await();

        assertNull(run.error);
        PermissionsResult result = (PermissionsResult) run.activity.action.actionResults;
        assertEquals(false, result.allGranted);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, result.missingPermissions);
    }
}
