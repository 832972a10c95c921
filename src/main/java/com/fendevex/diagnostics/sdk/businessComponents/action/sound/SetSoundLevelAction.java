/*
 * Sets one audio stream's volume and reports the level. parseInputValues must run before
 * performAction, because performAction reads streamType and volumeLevel from the
 * SetSoundLevelInputs it builds. StreamType maps each input label to an AudioManager stream id and
 * a setter name; performAction copies that name and the level returned by
 * SoundHelper.setStreamVolumeAndGet into a SetSoundLevelResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.media.AudioManager;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

public class SetSoundLevelAction extends Action<SetSoundLevelInputs, SetSoundLevelResults> {

    @Override
    protected Long getTimeEstimation() {
        return 500L;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        // Parsing failures from SetSoundLevelInputs, such as an unmatched stream label, propagate
        // to the caller as ParsingActionInputException.
        actionInputs = new SetSoundLevelInputs(inputValues);
    }

    /**
     * Sets the chosen stream to the requested volume and reports the stream's setter name and the
     * level the system applied.
     */
    @Override
    public void performAction() {
        SetSoundLevelResults res = new SetSoundLevelResults();
        res.volumeSetterName = actionInputs.streamType.getSetterName();
        res.level = SoundHelper.setStreamVolumeAndGet(actionInputs.streamType.getStreamId(), actionInputs.volumeLevel);
        actionResults = res;

    }

    @Override
    protected void generateReportEvent(ActionResults results) {

    }

    @Override
    protected void onCancel() {

    }

    /**
     * Each constant pairs a label, matched against input text by fromLabel, with an AudioManager
     * stream constant and a setter name that the action copies into its results.
     */
    public enum StreamType {
        RINGER("RINGER", AudioManager.STREAM_RING, "setRingerVolumeLevel"), SYSTEM("SYSTEM", AudioManager.STREAM_SYSTEM, "setSystemVolumeLevel"), ALARM("ALARM", AudioManager.STREAM_ALARM, "setAlarmVolumeLevel"), NOTIFICATION("NOTIFICATION", AudioManager.STREAM_NOTIFICATION, "setNotificationVolumeLevel"), VOICE_CALL("VOICE_CALL", AudioManager.STREAM_VOICE_CALL, "setVoiceVolumeLevel"), DTMF("DTMF", AudioManager.STREAM_DTMF, "setKeyTonesVolumeLevel"), MUSIC("MUSIC", AudioManager.STREAM_MUSIC, "setMediaVolumeLevel");

        private final String label;
        private final int streamId;
        private final String setterName;

        StreamType(String label, int streamId, String setterName) {
            this.label = label;
            this.streamId = streamId;
            this.setterName = setterName;
        }

        public int getStreamId() {
            return streamId;
        }

        public String getLabel() {
            return label;
        }

        public String getSetterName() {
            return setterName;
        }

        /**
         * Returns the first constant whose label equals rawValue ignoring case, so "music" gives
         * MUSIC; a null or unmatched value returns null, which SetSoundLevelInputs turns into a
         * parsing error.
         */
        public static StreamType fromLabel(String rawValue) {
            for (StreamType type : StreamType.values()) {
                if (type.getLabel().equalsIgnoreCase(rawValue)) {
                    return type;
                }
            }
            return null;
        }
    }
}
