package com.fendevex.diagnostics.sdk.api;

import android.annotation.TargetApi;
import android.os.Build;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.activities.action.permissions.PermissionsManager;
import com.fendevex.diagnostics.sdk.api.inputs.PermissionInput;

/**
 * Provides methods to request must-have Android permissions for the SDK to function properly
 */
@SuppressWarnings("unused")
public class PermissionsApi {

	/**
	 * Request for a list of permissions using their corresponding keys
	 * @param callback the callback to execute with responses
	 * @param permissionInputs a list of permission keys to request for
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermission(DiagnosticsCallback callback, PermissionInput... permissionInputs) {
		// Unlike the other API methods, there is no try/catch, so an exception from ApiHandler
		// reaches the caller. @TargetApi only silences lint and adds no runtime version check. A
		// call with no inputs passes an empty array.
		ApiHandler.execute(6600, callback, permissionInputs);
	}

	/**
	 * Checks if a permission is granted by its key
	 * @param permissionInput the permission key to check for
	 * @return true if permission is granted and false otherwise
	 */
	public boolean isPermissionGranted(PermissionInput permissionInput) {
		// The constant-first equals does not throw on a null input. Such an input then fails at
		// name() below.
		if (PermissionInput.PERMISSION_ALL.equals(permissionInput)) {
			// The loop stops at the first permission not granted. An empty REQUIRED_PERMISSIONS
			// yields true.
			for (String permission : PermissionsManager.REQUIRED_PERMISSIONS) {
				if (!PermissionsManager.getInstance().isGranted(permission)) {
					return false; //Returns false when at least one permission is not granted
				}
			}
			return true; //Returns true only if all permissions are granted
		}

		//Retrieves the checked permission
		return PermissionsManager.getInstance().isGranted(PermissionsManager.PERMISSION_MAP.get(permissionInput.name()));
	}
}
