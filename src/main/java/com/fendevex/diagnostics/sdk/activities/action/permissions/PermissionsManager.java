/*
 * Checks and requests permissions for the SDK as a lazily created singleton. PERMISSION_MAP links
 * PermissionInput constant names to Android permission strings. requestPermissions subscribes to
 * the EventBus and starts PermissionsActivityHolder from the main looper. It then blocks the
 * caller on the class monitor until the activity's posted PermissionsResult reaches onEvent, which
 * notifies and unsubscribes. ensurePermissions builds on this: it requests only when something is
 * missing, and it throws MISSING_PERMISSIONS if anything is still ungranted afterwards.
 */
package com.fendevex.diagnostics.sdk.activities.action.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.api.inputs.PermissionInput;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsResult;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PermissionsManager {
    private static PermissionsManager instance;

    /**
     * Keys are PermissionInput constant names such as PERMISSION_CAMERA; values are Manifest
     * permission strings.
     */
    public static Map<String, String> PERMISSION_MAP = new HashMap<String, String>();

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    static {
        PERMISSION_MAP.put(PermissionInput.PERMISSION_CAMERA.name(), Manifest.permission.CAMERA);
        PERMISSION_MAP.put(PermissionInput.PERMISSION_LOCATION.name(), Manifest.permission.ACCESS_FINE_LOCATION);
        PERMISSION_MAP.put(PermissionInput.PERMISSION_MICROPHONE.name(), Manifest.permission.RECORD_AUDIO);
        PERMISSION_MAP.put(PermissionInput.PERMISSION_PHONE.name(), Manifest.permission.READ_PHONE_STATE);
        PERMISSION_MAP.put(PermissionInput.PERMISSION_STORAGE.name(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PERMISSION_MAP.put(PermissionInput.PERMISSION_WRITE_SETTINGS.name(), Manifest.permission.WRITE_SETTINGS);
        PERMISSION_MAP.put(PermissionInput.PERMISSION_DRAW_OVERLAY.name(), Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    /**
     * The inner check means that two threads racing on the first call still create only one
     * instance.
     */
    public static PermissionsManager getInstance(){
        if(instance == null){
            synchronized (PermissionsManager.class){
                if(instance == null){
                    instance = new PermissionsManager();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final String[] permissions){
        // The subscription is made before the activity starts, so its posted result has a
        // receiver. This must not be called on the main thread: the posted start could never run
        // while that thread waits.
        EventBus.getDefault().register(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DiagnosticsSDK.getContext(), PermissionsActivityHolder.class);
                intent.putExtra("Permissions", permissions);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DiagnosticsSDK.getContext().startActivity(intent);
            }
        });
        waitForResult();
    }

    // blocks the calling thread until the permissions activity posts its result
    private void waitForResult(){
        synchronized(PermissionsManager.class) {
            try{
                // Any exception, including an interrupt, is swallowed, and the caller simply
                // continues.
                PermissionsManager.class.wait();
            } catch (Exception ignore) { }
        }
    }

    public void releaseWaiter(){
        synchronized(PermissionsManager.class) {
            // Wakes one thread waiting on the same class monitor that waitForResult uses.
            PermissionsManager.class.notify();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers each posted PermissionsResult to this method by its onEvent
     * name.
     */
    public void onEvent(PermissionsResult result) {
        releaseWaiter();
    }

    public String[] filterUngranted(String[] permissions){
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
        // iterator cannot remove. Example: [CAMERA, RECORD_AUDIO] with only the camera granted
        // returns [RECORD_AUDIO].
        List<String> permissionsList = new ArrayList<String>(Arrays.asList(permissions));
        Iterator<String> it = permissionsList.iterator();
        while(it.hasNext()){
            String permission = it.next();
            if(isGranted(permission))
                it.remove();
        }
        String[] permissionsFiltered = new String[permissionsList.size()];
        return permissionsList.toArray(permissionsFiltered);
    }

    public boolean isGranted(String permission){
        // Below Marshmallow, both special permissions count as granted; from Marshmallow on, the
        // matching Settings check decides.
        if(Manifest.permission.WRITE_SETTINGS.equals(permission)){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    Settings.System.canWrite(DiagnosticsSDK.getContext());
        }else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    Settings.canDrawOverlays(DiagnosticsSDK.getContext());
        }
        return ContextCompat.checkSelfPermission(DiagnosticsSDK.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void ensurePermissions(String[] permissions) throws PreConditionActionException {
        if(permissions != null && permissions.length > 0){
            String[] ungrantedPermissions = filterUngranted(permissions);
            if(ungrantedPermissions != null && ungrantedPermissions.length > 0){
                // The full list is requested, not just the missing part. Afterwards, only the
                // names that were missing before are checked again.
                requestPermissions(permissions);
                if(filterUngranted(ungrantedPermissions).length > 0){
                    throw new PreConditionActionException(AtomicActivityError.MISSING_PERMISSIONS);
                }
            }
        }
    }

    /**
     * index advances only on a match, so unknown names leave trailing zeros. Example: [CAMERA,
     * "x"] gives [ordinal of PERMISSION_CAMERA, 0]. The array length always equals the input
     * length.
     */
    public int[] getPermissionOrdinals(String[] permissions){
        int[] ordinals = new int[permissions.length];
        int index = 0;
        PermissionInput[] values = PermissionInput.values();
        for(int i=0; i<permissions.length; i++){
            for(PermissionInput value : values){
                if(permissions[i].equals(PERMISSION_MAP.get(value.name()))){
                    ordinals[index++] = value.ordinal();
                    break;
                }
            }
        }
        return ordinals;
    }
}
