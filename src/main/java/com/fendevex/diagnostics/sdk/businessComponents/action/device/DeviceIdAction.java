package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.Manifest;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;

/**
 * Action responsible for retrieving the device id
 */
public class DeviceIdAction extends Action<Object, DeviceIdResults> {
	public DeviceIdAction() {
	}

    @Override
    protected String[] getPermissions() {
        // READ_PHONE_STATE is declared as needed for this action.
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

	@Override
	public void performAction() {
		DeviceIdResults results = new DeviceIdResults();
		results.deviceId = NetworkInfoHelper.getDeviceId();
		results.truncatedDeviceId = truncateDeviceId(results.deviceId);
		actionResults = results;
	}

	/**
	 * returns the first 8 characters of the device id, or an empty string if not available
	 */
	private String truncateDeviceId(String deviceId) {
		try {
			if (TextUtils.isEmpty(deviceId)) {
				return "";
			}
			// An id shorter than 8 characters makes substring throw, which is caught and also
			// returns ""; "1234567890" gives "12345678".
			return deviceId.substring(0, 8);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected Long getTimeEstimation() {
		return 500L;
	}

	@Override
	protected void onCancel() {
	}
}
