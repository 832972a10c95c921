/*
 * Converts the audio snapshot from SoundStateAction into outputs 2300 to 2319. Numeric fields
 * start at -1 and labels at "", so a value the action never filled in, or a mode it could not
 * name, is sent with the error flag set; boolean fields get no error flag. getOutputValues
 * delegates to collectOutputs, which builds a fresh set on each call.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

import java.util.HashSet;
import java.util.Set;

public class SoundStateResults extends ActionResults {
    /**
     * Maximum volume per stream, reported under 2300 to 2306.
     */
    public int maxAlarm = -1;
    public int maxDtmf = -1;
    public int maxNotification = -1;
    public int maxMusic = -1;
    public int maxRinger = -1;
    public int maxSystem = -1;
    public int maxVoiceCall = -1;

    /**
     * Current volume per stream, reported under 2307 to 2313.
     */
    public int alarmVolume = -1;
    public int dtmfVolume = -1;
    public int musicVolume = -1;
    public int notificationVolume = -1;
    public int ringerVolume = -1;
    public int voiceCallVolume = -1;
    public int systemVolume = -1;

    public boolean speakerphoneOn = false;
    public boolean wiredHeadsetOn = false;
    public boolean extraFlag = false;

    public boolean silentRingtone = false;
    /**
     * SoundStateAction fills ringerModeLabel with "on" or "off" and dndModeLabel with "off", "on"
     * or "onlySilent"; each stays empty if that action's switch had no case for the mode.
     */
    public String ringerModeLabel = "";
    public String dndModeLabel = "";
    public boolean hasVibrator = false;


    @SuppressWarnings("unchecked")
    @Override
    public Set getOutputValues() {
        return collectOutputs();
    }

    public HashSet<ActionOutput> collectOutputs() {
        HashSet<ActionOutput> set = new HashSet<>();
        // Each numeric reading follows the same three steps: build the output, flag it as an error
        // if the value is still -1, add it to the set.
        ActionOutput output = new ActionOutput(2300, String.valueOf(maxAlarm));
        output.setIsError(maxAlarm == -1);
        set.add(output);
        output = new ActionOutput(2301, String.valueOf(maxDtmf));
        output.setIsError(maxDtmf == -1);
        set.add(output);
        output = new ActionOutput(2302, String.valueOf(maxMusic));
        output.setIsError(maxMusic == -1);
        set.add(output);
        output = new ActionOutput(2303, String.valueOf(maxNotification));
        output.setIsError(maxNotification == -1);
        set.add(output);
        output = new ActionOutput(2304, String.valueOf(maxRinger));
        output.setIsError(maxRinger == -1);
        set.add(output);
        // Ids do not follow field order here: maxSystem uses 2306 and maxVoiceCall 2305, and below
        // systemVolume uses 2313 and voiceCallVolume 2312, so keep each id with its field when
        // reordering.
        output = new ActionOutput(2306, String.valueOf(maxSystem));
        output.setIsError(maxSystem == -1);
        set.add(output);
        output = new ActionOutput(2305, String.valueOf(maxVoiceCall));
        output.setIsError(maxVoiceCall == -1);
        set.add(output);
        output = new ActionOutput(2307, String.valueOf(alarmVolume));
        output.setIsError(alarmVolume == -1);
        set.add(output);
        output = new ActionOutput(2308, String.valueOf(dtmfVolume));
        output.setIsError(dtmfVolume == -1);
        set.add(output);
        output = new ActionOutput(2309, String.valueOf(musicVolume));
        output.setIsError(musicVolume == -1);
        set.add(output);
        output = new ActionOutput(2310, String.valueOf(notificationVolume));
        output.setIsError(notificationVolume == -1);
        set.add(output);
        output = new ActionOutput(2311, String.valueOf(ringerVolume));
        output.setIsError(ringerVolume == -1);
        set.add(output);
        output = new ActionOutput(2313, String.valueOf(systemVolume));
        output.setIsError(systemVolume == -1);
        set.add(output);
        output = new ActionOutput(2312, String.valueOf(voiceCallVolume));
        output.setIsError(voiceCallVolume == -1);
        set.add(output);
        // Speakerphone and headset outputs carry no error flag, so an unread flag and a real false
        // both send "false".
        output = new ActionOutput(2314, speakerphoneOn ? "true" : "false");
        set.add(output);
        output = new ActionOutput(2315, wiredHeadsetOn ? "true" : "false");
        set.add(output);

        set.add(new ActionOutput(2316, silentRingtone ? "true" : "false"));
        output = new ActionOutput(2317, ringerModeLabel);
        // An empty label marks a mode value that SoundStateAction's switch did not cover.
        output.setIsError(StringsUtil.getInstance().isNullOrEmpty(ringerModeLabel));
        set.add(output);

        output = new ActionOutput(2318, dndModeLabel);
        output.setIsError(StringsUtil.getInstance().isNullOrEmpty(dndModeLabel));
        set.add(output);

        set.add(new ActionOutput(2319, hasVibrator ? "true" : "false"));
        return set;
    }
}
