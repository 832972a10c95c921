/*
 * Turns the outcome of the external speaker sound check into two result entries and packs them as
 * JSON under the name checkMedia.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInExternalSpeakerResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioInExternalSpeakerResultsOFR extends BaseResultOFR {

    AudioInExternalSpeakerResults externalSpeakerAction;

    public AudioInExternalSpeakerResultsOFR(AudioInExternalSpeakerResults feature) {
        externalSpeakerAction = feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Replaces the inherited analyzedResults list on every call. Unlike the earpiece and
        // headset results, both entries here carry a flag.
        analyzedResults = new ArrayList<>(2);

        ResultEntry playing = new ResultEntry("playing");
        playing.setValue(String.valueOf(externalSpeakerAction.active));
        playing.setFlag(!externalSpeakerAction.active);
        analyzedResults.add(playing);

        ResultEntry hasUserAccepted = new ResultEntry("hasUserAccepted");
        hasUserAccepted.setValue(String.valueOf(externalSpeakerAction.hasUserAccepted));
        // A user who did not accept the sound is flagged here, so a refusal marks this check as
        // failed even when playback was active.
        hasUserAccepted.setFlag(!externalSpeakerAction.hasUserAccepted);
        analyzedResults.add(hasUserAccepted);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument, so pass the list built by analyzedResult.
        return ResultJsonBuilder.buildJson("checkMedia", analyzedResults);
    }
}
