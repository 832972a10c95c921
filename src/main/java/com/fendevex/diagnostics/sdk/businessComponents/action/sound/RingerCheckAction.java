/*
 * Forces the ringer into normal mode at full ring volume, then reads the mode back and stores
 * whether normal mode held in a RingerCheckResults that becomes actionResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.media.AudioManager;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

public class RingerCheckAction extends Action<Object, RingerCheckResults> {

    /**
     * Ringer mode read at the start of performAction, before it is overwritten with normal mode.
     */
    private int savedMode;

    @Override
    protected Long getTimeEstimation() {
        return 500L;
    }

    @Override
    public void performAction() {
        RingerCheckResults res = new RingerCheckResults();
        savedMode = SoundHelper.getRingerMode();
        SoundHelper.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        SoundHelper.setRingVolumeToMax();
        // Reads the mode again rather than assuming the set call worked, so ringerNormal is false
        // if the system kept another mode.
        res.ringerNormal = SoundHelper.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        actionResults = res;
    }

    @Override
    protected void generateReportEvent(ActionResults results) {
    }

    @Override
    protected void onCancel() {

    }
}
