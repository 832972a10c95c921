/*
 * Turns the outcome of the earpiece sound check into two result entries and packs them as JSON
 * under the name checkEarpiece.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioEarpieceResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioEarpieceResultsOFR extends BaseResultOFR {

    private AudioEarpieceResults earpieceAction;

    public AudioEarpieceResultsOFR(AudioEarpieceResults feature) {
        earpieceAction = feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        // Each call builds a new list and stores it in the inherited analyzedResults field,
        // replacing any earlier list. Only 'playing' is flagged, and only when active is false.
        // 'hasUserAccepted' just records the value.
        analyzedResults = new ArrayList(2);

        ResultEntry playing = new ResultEntry("playing");
        playing.setValue(String.valueOf(earpieceAction.active));
        playing.setFlag(!earpieceAction.active);
        analyzedResults.add(playing);


        ResultEntry hasUserAccepted = new ResultEntry("hasUserAccepted");
        hasUserAccepted.setValue(String.valueOf(earpieceAction.hasUserAccepted));
        analyzedResults.add(hasUserAccepted);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Builds from the list passed in, not from the field, so the caller has to hand over the
        // list that analyzedResult returned.
        return ResultJsonBuilder.buildJson("checkEarpiece", analyzedResults);
    }
}
