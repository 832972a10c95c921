/*
 * Runs a vibration check through a screen. getScreen names VibrationActionActivityHolder, and
 * getIntentPayload passes the timeout inputs to it. Results come back over the default EventBus.
 * initializeAction registers this object after the base setup and onFinishAction unregisters it,
 * so onEvent only receives VibrationUiResults between those calls and forwards each one to
 * submitResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.vibration;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.vibration.VibrationActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class VibrationActionWithUi extends ActionUI<ActionInputsWithTimeout, VibrationUiResults> {

    private final String actionName = "VibrationAction";

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return VibrationActionActivityHolder.class;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Registration follows super.initializeAction, so events are subscribed only after the
        // base setup has completed without throwing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(final VibrationUiResults results) {
        Bonsai.d(actionName, "results:" + results.vibrated);
        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The screen must read the inputs under this same extra key, "ActionInputsWithTimeout".
        intent.putExtra("ActionInputsWithTimeout", actionInputs);
        return intent;
    }

    @Override
    protected Long getTimeEstimation() {
        return 5000L;
    }

    @Override
    protected void cancelAction() {

    }
}
