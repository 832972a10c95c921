/*
 * Runs the brightness test on BrightnessActionActivityHolder with timeout-only inputs.
 * initializeAction registers the object on the default EventBus so that onEvent can receive a
 * BrightnessActionResults and hand it to submitResults. onFinishAction unregisters it, so events
 * posted after that do not reach this object. The parsed inputs reach the screen as an intent
 * extra.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.display.BrightnessActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class BrightnessActionUi extends ActionUI<ActionInputsWithTimeout, BrightnessActionResults> {

    private final String actionName = "BrightnessAction";

    public BrightnessActionUi() {
    }

    @Override
    protected Long getTimeEstimation() {
        // A fixed 5000 ms estimate that does not depend on the parsed timeout.
        return 5000L;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new ActionInputsWithTimeout(this.inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        Bonsai.d(actionName, "initializeAction");
        // Registration comes after super.initializeAction, so if that call throws, the object
        // never joins the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return BrightnessActionActivityHolder.class;
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(actionName, "onFinishAction");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(final BrightnessActionResults result) {
        Bonsai.d(actionName, "onEvent: results: isBrightnessImageDisplayed = " + result.isBrightnessImageDisplayed);
        submitResults(result);
    }

    @Override
    public Intent getIntentPayload() {
        Bonsai.d(actionName, "getIntentPayload");
        Intent intent = new Intent();
        // Uses the same "ActionInputsWithTimeout" key as the backlight and contrast actions in
        // this package.
        intent.putExtra("ActionInputsWithTimeout", actionInputs);
        return intent;
    }

    @Override
    protected void cancelAction() {
        Bonsai.d(actionName, "cancelAction");
    }
}
