/*
 * Turns the outcome of the headset sound check into two result entries and packs them as JSON
 * under the name checkHeadset. The entry and check names sit in fields rather than inline
 * literals.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInHeadsetResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioInHeadsetResultsOFR extends BaseResultOFR {

    /**
     * Kept as fields so the entry names and the JSON check name can be changed in one place.
     */
    private String playingName = "playing";
    private String acceptedName = "hasUserAccepted";
    private String checkName = "checkHeadset";

    AudioInHeadsetResults headsetAction;

    public AudioInHeadsetResultsOFR(AudioInHeadsetResults feature) {

        headsetAction =  feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Each call overwrites the inherited analyzedResults list with two new entries.
        analyzedResults = new ArrayList(2);

        ResultEntry playing = new ResultEntry(playingName);
        // The playing value comes from soundPlayed. A failed headset check shows only in the value
        // text, as "false".
        playing.setValue(String.valueOf(headsetAction.soundPlayed));
        analyzedResults.add(playing);

        // Like 'playing', this entry sets no flag. A user who refused appears only as the text
        // "false".
        ResultEntry hasUserAccepted = new ResultEntry(acceptedName);
        hasUserAccepted.setValue(String.valueOf(headsetAction.hasUserAccepted));
        analyzedResults.add(hasUserAccepted);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Uses checkName as the key and serializes the list passed in, not the field.
        return ResultJsonBuilder.buildJson(checkName, analyzedResults);
    }

}
