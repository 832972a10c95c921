/*
 * Runs the earpiece audio check as a screen-driven action. parseInputValues builds
 * AudioEarpieceInputs from the raw input values. getScreen and getIntentPayload give the base
 * class the activity to open and an Intent carrying those inputs. The action then waits on the
 * default EventBus for an AudioEarpieceResults event and passes it to submitResults. Results reach
 * onEvent only between the register call in initializeAction and the unregister call in
 * onFinishAction.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.sound.AudioEarpieceActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class AudioEarpieceAction extends ActionUI<AudioEarpieceInputs, AudioEarpieceResults>
{
    // region Methods (8)

    @Override
    protected void cancelAction() {

    }

    @Override
    protected Long getTimeEstimation() {
        return 20000L;
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return AudioEarpieceActionActivityHolder.class;
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The receiving screen must read the extra under this same string key. actionInputs is
        // null here unless parseInputValues has already run.
        intent.putExtra("AudioEarpieceInputs", actionInputs);
        return intent;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new AudioEarpieceInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(AudioEarpieceResults result) {
        // The event's active flag is logged before the whole result object is handed to the base
        // class.
        Bonsai.d("AudioEarpieceAction", "result=" + result.active);
        submitResults(result);
    }

    // endregion Methods
}
