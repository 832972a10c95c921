/*
 * Flattens a sound-state snapshot into nineteen entries under the soundInfo command, in a fixed
 * order: seven maximum volume scales, seven current levels, three on/off flags and two mode
 * labels. Numeric fields use -1 to mark a value that could not be read, which sets the failed flag
 * while still reporting "-1" as text. Flags are reported as "true" or "false" with no failure
 * check, and labels fail when null or empty. analyzedResult rebuilds the inherited list each time,
 * and toJson only wraps the list it is given.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SoundStateResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundInfoResultsOFR extends BaseResultOFR {
	
	SoundStateResults soundInfoAction;
	
	public SoundInfoResultsOFR(SoundStateResults action){
		soundInfoAction = action;
	}

	@Override
	public ArrayList<ResultItem> analyzedResult() {
		// Capacity 19 matches the number of entries added below; it is only a sizing hint and does
		// not cap the list.
		analyzedResults = new ArrayList<ResultItem>(19);
		ResultEntry entry = new ResultEntry("alarmScale");
		// Scale entries come from the max fields, so each reports the top of a stream's range, not
		// its current level; maxAlarm = 7 gives "7" and passes, while -1 gives "-1" and fails.
		entry.setValue(String.valueOf(soundInfoAction.maxAlarm));
		entry.setFailed(soundInfoAction.maxAlarm == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("dtmfScale");
		entry.setValue(String.valueOf(soundInfoAction.maxDtmf));
		entry.setFailed(soundInfoAction.maxDtmf == -1);
		analyzedResults.add(entry);

		// The media entries read the music fields and the ring entries read the ringer fields, so
		// output keys and action field names differ.
		entry = new ResultEntry("mediaScale");
		entry.setValue(String.valueOf(soundInfoAction.maxMusic));
		entry.setFailed(soundInfoAction.maxMusic == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("notificationScale");
		entry.setValue(String.valueOf(soundInfoAction.maxNotification));
		entry.setFailed(soundInfoAction.maxNotification == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("ringScale");
		entry.setValue(String.valueOf(soundInfoAction.maxRinger));
		entry.setFailed(soundInfoAction.maxRinger == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("voiceScale");
		entry.setValue(String.valueOf(soundInfoAction.maxVoiceCall));
		entry.setFailed(soundInfoAction.maxVoiceCall == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("systemScale");
		entry.setValue(String.valueOf(soundInfoAction.maxSystem));
		entry.setFailed(soundInfoAction.maxSystem == -1);
		analyzedResults.add(entry);
		
		// Levels follow the same stream order as the scales above, so alarmLevel pairs with
		// alarmScale, and so on.
		entry = new ResultEntry("alarmLevel");
		entry.setValue(String.valueOf(soundInfoAction.alarmVolume));
		entry.setFailed(soundInfoAction.alarmVolume == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("dtmfLevel");
		entry.setValue(String.valueOf(soundInfoAction.dtmfVolume));
		entry.setFailed(soundInfoAction.dtmfVolume == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("mediaLevel");
		entry.setValue(String.valueOf(soundInfoAction.musicVolume));
		entry.setFailed(soundInfoAction.musicVolume == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("notificationLevel");
		entry.setValue(String.valueOf(soundInfoAction.notificationVolume));
		entry.setFailed(soundInfoAction.notificationVolume == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("ringLevel");
		entry.setValue(String.valueOf(soundInfoAction.ringerVolume));
		entry.setFailed(soundInfoAction.ringerVolume == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("voiceLevel");
		entry.setValue(String.valueOf(soundInfoAction.voiceCallVolume));
		entry.setFailed(soundInfoAction.voiceCallVolume == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("systemLevel");
		entry.setValue(String.valueOf(soundInfoAction.systemVolume));
		entry.setFailed(soundInfoAction.systemVolume == -1);
		analyzedResults.add(entry);
		
		// These three flags are reported without a failed flag, so no value of them marks a
		// failure.
		entry = new ResultEntry("speakers");
		entry.setValue(String.valueOf(soundInfoAction.speakerphoneOn));
		analyzedResults.add(entry);
		
		entry = new ResultEntry("headset");
		entry.setValue(String.valueOf(soundInfoAction.wiredHeadsetOn));
		analyzedResults.add(entry);
		
		entry = new ResultEntry("silentRingtone");
		entry.setValue(String.valueOf(soundInfoAction.silentRingtone));
		analyzedResults.add(entry);
		
		// silentMode comes from ringerModeLabel and vibrateSetting from dndModeLabel. Each label
		// is handed to setValue without String.valueOf, and a null or empty label marks the entry
		// failed.
		entry = new ResultEntry("silentMode");
		entry.setValue(soundInfoAction.ringerModeLabel);
		entry.setFailed(TextUtils.isEmpty(soundInfoAction.ringerModeLabel));
		analyzedResults.add(entry);
		
		entry = new ResultEntry("vibrateSetting");
		entry.setValue(soundInfoAction.dndModeLabel);
		entry.setFailed(TextUtils.isEmpty(soundInfoAction.dndModeLabel));
		analyzedResults.add(entry);
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("soundInfo", analyzedResults);
	}
}
