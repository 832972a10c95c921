/*
 * Runs the external speaker audio check as a screen-driven action. parseInputValues turns the raw
 * input values into AudioInExternalSpeakerInputs. getScreen names the activity to open, and
 * getIntentPayload hands it those inputs as a Parcelable extra. The result comes back as an
 * AudioInExternalSpeakerResults event on the default EventBus, and onEvent forwards it to
 * submitResults. initializeAction subscribes to the bus and onFinishAction unsubscribes, so
 * results are received only between those two calls.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.sound.AudioInExternalSpeakerActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class AudioInExternalSpeakerAction extends ActionUI<AudioInExternalSpeakerInputs, AudioInExternalSpeakerResults>
{
    // region Fields (1)

    private final String tag = "AudioInExternalSpeakerAction";

    // endregion Fields

    // region Methods (8)

    // region Action Methods (3)

    @Override
    protected void cancelAction() {
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The screen reads the inputs back under this string key. actionInputs is null unless
        // parseInputValues ran first.
        intent.putExtra("AudioInExternalSpeakerInputs", actionInputs);
        return intent;
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return AudioInExternalSpeakerActionActivityHolder.class;
    }

    // endregion Action Methods

    // region Overridden Methods (1)

    @Override
    protected Long getTimeEstimation() {
        // A fixed estimate, the same figure the earpiece and headset actions return.
        return 20000L;
    }

    // endregion Overridden Methods

    // region Other Methods (3)

    @Override
    public void onEvent(AudioInExternalSpeakerResults result) {
        Bonsai.d(tag, "result=" + result.active);
        // Each result posted while the action is registered is submitted, including any that
        // arrive after an earlier one.
        submitResults(result);
    }


    @Override
    public void onFinishAction() {
        // Without this call the default bus keeps a reference to the action and goes on delivering
        // later results of this type to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new AudioInExternalSpeakerInputs(inputValues);
    }

    // endregion Other Methods

    // region Protected Methods (1)

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Registration comes after the base setup, so if super.initializeAction throws, the action
        // never subscribes.
        EventBus.getDefault().register(this);
    }

    // endregion Protected Methods

    // endregion Methods
}
