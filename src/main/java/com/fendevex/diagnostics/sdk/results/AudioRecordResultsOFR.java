/*
 * Turns the outcome of the microphone record and playback check into three result entries and
 * packs them as JSON under the name checkMicrophoneSpeaker.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioRecordResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordResultsOFR extends BaseResultOFR {

    private AudioRecordResults recordAction;

    public AudioRecordResultsOFR(AudioRecordResults feature) {
        recordAction = feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Entries are added in a fixed order: recording, playing, then hasUserAccepted. Each call
        // replaces the inherited analyzedResults list.
        analyzedResults = new ArrayList(3);

        ResultEntry recordingEntry = new ResultEntry("recording");
        // recordingCompleted backs the recording entry and playbackCompleted the playing entry.
        // Each is flagged when false.
        recordingEntry.setValue(String.valueOf(recordAction.recordingCompleted));
        recordingEntry.setFlag(!recordAction.recordingCompleted);
        analyzedResults.add(recordingEntry);

        ResultEntry playingEntry = new ResultEntry("playing");
        playingEntry.setValue(String.valueOf(recordAction.playbackCompleted));
        playingEntry.setFlag(!recordAction.playbackCompleted);
        analyzedResults.add(playingEntry);

        // The user's answer is only recorded. No flag is set, so a refusal does not mark the entry
        // as failed.
        ResultEntry userResultEntry = new ResultEntry("hasUserAccepted");
        userResultEntry.setValue(String.valueOf(recordAction.hasUserAccepted));
        analyzedResults.add(userResultEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument, so pass the list built by analyzedResult.
        return ResultJsonBuilder.buildJson("checkMicrophoneSpeaker", analyzedResults);
    }
}
