/*
 * Requests WRITE_SETTINGS, then prepares the phone to ring audibly: it installs the ringtone from
 * SoundHelper.getValidRingtone as default, raises ring volume to maximum and switches the ringer
 * to normal mode. The inverse of the silent-ringtone check is stored as audibleRingtone in a
 * SilentModeToggleResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

public class SilentModeToggleAction extends Action<Object, SilentModeToggleResults> {

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    public void performAction() {
        SilentModeToggleResults res = new SilentModeToggleResults();
        Context context = DiagnosticsSDK.getContext();
        Uri validRingtone = SoundHelper.getValidRingtone(context);
        SoundHelper.setDefaultRingtone(context, validRingtone);
        SoundHelper.setRingVolumeToMax();
        SoundHelper.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Checks the ringtone after all changes, so the result reflects the device state rather
        // than the request.
        res.audibleRingtone = !SoundHelper.isSilentRingtone(context);
        actionResults = res;
    }

    @Override
    protected void generateReportEvent(ActionResults results) {

    }

    @Override
    protected void onCancel() {

    }
}
