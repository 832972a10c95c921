/*
 * Requests a list of permissions in sequence and then posts a PermissionsResult. onCreate reads
 * the names and splits them into a queue. Each WRITE_SETTINGS or SYSTEM_ALERT_WINDOW entry becomes
 * its own request, and all the other names form one combined request at the end. requestNext takes
 * the head of the queue. Special entries open their settings screen, and the combined request
 * opens the runtime dialog. Both return callbacks call requestNext again. Once the queue is empty,
 * finishWithResult checks the actual grant state, posts the result and finishes.
 */
package com.fendevex.diagnostics.sdk.activities.action.permissions;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PermissionsActivityHolder extends FragmentActivity {

    /**
     * FIFO queue of batches; it stays null when no permission names were read.
     */
    private ArrayList<PermissionRequest> pendingRequests;
    private PermissionsResult result;
    private String[] requestedPermissions;

    /**
     * The result exists from construction, so a result with default fields is still posted when
     * nothing was requested.
     */
    public PermissionsActivityHolder(){
        result = new PermissionsResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPermissionsFromIntent();
        buildRequests(requestedPermissions);
        requestNext();
    }

    private void readPermissionsFromIntent() {
        // The "Permissions" string array takes priority over a PermissionsInputs extra.
        if(getIntent().getStringArrayExtra("Permissions") != null)
            requestedPermissions = getIntent().getStringArrayExtra("Permissions");
        else if(getIntent().getParcelableExtra("PermissionsInputs") != null) {
            PermissionsInputs permissionsInputs = getIntent().getParcelableExtra("PermissionsInputs");
            if (permissionsInputs != null && permissionsInputs.permissions != null) {
                requestedPermissions = permissionsInputs.permissions;
            }
        }
    }

    private void buildRequests(String[] permissions) {
        if(permissions != null) {
            pendingRequests = new ArrayList<PermissionRequest>();
            ArrayList<String> normalPermissions = null;
            for (String permission : permissions) {
                // special permissions are requested one by one through the settings screens
                if(Manifest.permission.WRITE_SETTINGS.equals(permission) || Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)){
                    pendingRequests.add(new PermissionRequest(permission));
                }else{
                    if(normalPermissions == null){
                        normalPermissions = new ArrayList<String>();
                    }
                    normalPermissions.add(permission);
                }
            }
            // Example: [CAMERA, WRITE_SETTINGS, RECORD_AUDIO] gives the queue [WRITE_SETTINGS],
            // [CAMERA, RECORD_AUDIO]. The special entry comes first and the normal ones are
            // grouped last.
            if(normalPermissions!= null && normalPermissions.size() > 0){
                String[] permissionsArray = new String[normalPermissions.size()];
                permissionsArray = normalPermissions.toArray(permissionsArray);
                pendingRequests.add(new PermissionRequest(permissionsArray));
            }
        }
    }

    private void requestNext() {
        // A null or empty queue finishes right away.
        if(pendingRequests != null && pendingRequests.size() > 0) {
            PermissionRequest request = pendingRequests.remove(0);
            // Special requests always hold exactly one name, and the combined request holds at
            // least one, so index 0 is always present and tells the kinds apart.
            if(Manifest.permission.WRITE_SETTINGS.equals(request.permissions[0])) {
                // The settings screen opens only on API levels above Lollipop MR1 and only while
                // access is missing. Otherwise the entry is skipped by recursing to the next one.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                }else{
                    requestNext();
                }
            }else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(request.permissions[0])){
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 2);
                }else{
                    requestNext();
                }
            }else{
                // Request code 1 is also used by the write-settings screen; neither return
                // callback looks at the code.
                ActivityCompat.requestPermissions(this, request.permissions, 1);
            }
        }else{
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // allGranted and missingPermissions are filled only when names were supplied; otherwise
        // they keep their defaults.
        if(requestedPermissions != null && requestedPermissions.length > 0){
            String[] ungrantedPermissions = PermissionsManager.getInstance().filterUngranted(requestedPermissions);
            result.allGranted = ungrantedPermissions.length == 0;
            result.missingPermissions = ungrantedPermissions;
        }
        // PermissionsManager.onEvent receives this post and releases any thread waiting in
        // requestPermissions.
        EventBus.getDefault().post(result);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are ignored; the real state is checked again in finishWithResult.
        requestNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screens give no grant result, so this only moves on to the next request.
        requestNext();
    }
}
