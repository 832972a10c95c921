/*
 * Runs the record-and-playback audio check as a screen-driven action. Through getPermissions it
 * declares the record-audio permission. parseInputValues builds AudioRecordInputs, and getScreen
 * with getIntentPayload give the base class the activity and the inputs to pass it. The outcome
 * comes back as an AudioRecordResults event on the default EventBus and is passed to
 * submitResults. The bus subscription runs from initializeAction to onFinishAction.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.sound.AudioRecordActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class AudioRecordAction extends ActionUI<AudioRecordInputs, AudioRecordResults>
{
    // region Fields (1)

    private final String tag = "AudioRecordAction";

    // endregion Fields

    // region Methods (9)

    @Override
    protected void cancelAction() {

    }

    // region Protected Methods (2)

    @Override
    protected String[] getPermissions() {
        // A single permission, RECORD_AUDIO, is returned through the base class hook for
        // permissions.
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected Long getTimeEstimation() {
        // A fixed estimate, independent of the duration value in the inputs.
        return 20000L;
    }

    // endregion Protected Methods

    // region Public Methods (2)

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The screen reads the inputs back under this string key. Without a prior
        // parseInputValues, actionInputs is null.
        intent.putExtra("AudioRecordInputs", actionInputs);
        return intent;
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return AudioRecordActionActivityHolder.class;
    }

    // endregion Public Methods

    // region Other Methods (4)

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Registering after the base setup means a throwing super.initializeAction leaves the
        // action unsubscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEvent(AudioRecordResults result) {
        // Both flags are logged, recording first and then playback, separated by a comma.
        Bonsai.d(tag, "result=" + result.recordingCompleted + "," + result.playbackCompleted);
        submitResults(result);
    }

    @Override
    public void onFinishAction() {
        // Ends the subscription so that later AudioRecordResults events no longer reach this
        // action.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new AudioRecordInputs(inputValues);
    }

    // endregion Other Methods

    // endregion Methods
}
