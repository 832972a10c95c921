/*
 * Runs the headset audio check as a screen-driven action. Raw input values become
 * AudioInHeadsetInputs in parseInputValues. getScreen and getIntentPayload give the base class the
 * activity and the inputs to pass it. The outcome returns as an AudioInHeadsetResults event on the
 * default EventBus, and onEvent hands it to submitResults. The subscription is opened in
 * initializeAction and closed in onFinishAction, and events reach the action only in between.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.sound.AudioInHeadsetActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class AudioInHeadsetAction extends ActionUI<AudioInHeadsetInputs, AudioInHeadsetResults>
{
    // region Fields (1)

    private final String tag = "AudioInHeadsetAction";

    // endregion Fields

    // region Methods (7)

    // region Action Methods (3)

    @Override
    protected void cancelAction() {
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The extra key is what the screen must use to read the inputs back. actionInputs is null
        // here if parseInputValues has not run.
        intent.putExtra("AudioInHeadsetInputs", actionInputs);
        return intent;
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return AudioInHeadsetActionActivityHolder.class;
    }

    // endregion Action Methods

    // region Other Methods (4)

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Subscribing only after super.initializeAction succeeds means a failed base setup leaves
        // the action off the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEvent(AudioInHeadsetResults result) {
        // Logs the headset state before the playback result.
        Bonsai.d(tag, "result=" + result.headsetConnected + " " + result.soundPlayed);
        // The whole result, with both flags, goes to the base class unchanged.
        submitResults(result);
    }

    @Override
    public void onFinishAction() {
        // Unregistering stops further deliveries and drops the bus's reference to this action.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new AudioInHeadsetInputs(inputValues);
    }

    // endregion Other Methods

    // endregion Methods
}
