/*
 * Runs a keyboard typing check as an ActionUI. It names the activity class to show, turns raw
 * input values into TypingInputs and passes them to that screen as an Intent extra. Between
 * initializeAction and onFinishAction it is registered on the default EventBus. A TypingResults
 * event posted in that window reaches onEvent, which logs the typed text and input method package
 * and submits them as the action's results.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.keyboard.TypingActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class TypingAction extends ActionUI<TypingInputs, TypingResults> {

    private final String actionName = "TypingAction";

    public TypingAction() {}

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return TypingActionActivityHolder.class;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        // getIntentPayload reads the field set here, so parsing has to happen before the payload
        // is built.
        actionInputs = new TypingInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // Registration follows the superclass setup and is undone in onFinishAction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(TypingResults results) {
        Bonsai.d(actionName, "results:" + results.typedText + " " + results.inputMethodPackage);

        submitResults(results);
    }

    @Override
    protected void cancelAction() {

    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        intent.putExtra("TypingInputs", actionInputs);
        return intent;
    }

    @Override
    protected Long getTimeEstimation() {
        // 30000 ms, that is 30 seconds.
        return 30000L;
    }
}
