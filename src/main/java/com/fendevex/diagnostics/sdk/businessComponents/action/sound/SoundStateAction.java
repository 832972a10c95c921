/*
 * Takes a snapshot of the device's audio state through AudioManager and SoundHelper: speakerphone
 * and wired headset flags, the maximum and current volume of seven streams, whether the ringtone
 * is silent, vibrator presence and two mode labels. Every value goes into one SoundStateResults
 * that becomes actionResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.content.Context;
import android.media.AudioManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

public class SoundStateAction extends Action<Object, SoundStateResults> {

    @Override
    public void performAction() {
        // One AudioManager, taken from the SDK context, serves every read below.
        AudioManager am = (AudioManager) DiagnosticsSDK.getContext().getSystemService(Context.AUDIO_SERVICE);
        SoundStateResults res = new SoundStateResults();

        res.speakerphoneOn = am.isSpeakerphoneOn();
        res.wiredHeadsetOn = am.isWiredHeadsetOn();

        res.maxAlarm = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        res.maxDtmf = am.getStreamMaxVolume(AudioManager.STREAM_DTMF);
        res.maxMusic = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        res.maxNotification = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        res.maxRinger = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        res.maxSystem = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        res.maxVoiceCall = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        res.alarmVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
        res.dtmfVolume = am.getStreamVolume(AudioManager.STREAM_DTMF);
        res.musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        res.notificationVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        res.ringerVolume = am.getStreamVolume(AudioManager.STREAM_RING);
        res.systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        res.voiceCallVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        res.silentRingtone = SoundHelper.isSilentRingtone(DiagnosticsSDK.getContext());

        // "on" when the ringer is silent or vibrating, "off" when it rings normally
        switch (am.getRingerMode()) {
            // A ringer mode outside these three cases leaves ringerModeLabel at its empty default,
            // which SoundStateResults flags as an error on output 2317.
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                res.ringerModeLabel = "on";
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                res.ringerModeLabel = "off";
                break;
        }

        // Only 0, 1 and 2 produce a label; any other value from getRingerModeCompat leaves
        // dndModeLabel empty, so output 2318 is flagged as an error.
        switch (SoundHelper.getRingerModeCompat()) {
            case 0:
                res.dndModeLabel = "off";
                break;
            case 1:
                res.dndModeLabel = "on";
                break;
            case 2:
                res.dndModeLabel = "onlySilent";
                break;
        }

        res.hasVibrator = SoundHelper.hasVibrator(DiagnosticsSDK.getContext());
        actionResults = res;
    }

    @Override
    protected Long getTimeEstimation() {
        return 100L;
    }

    @Override
    protected void onCancel() {
    }
}
