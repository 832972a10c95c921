/*
 * Drives the interactive backlight test. It parses generic inputs into ActionInputsWithTimeout,
 * stops early when the backlight can't be tested, and otherwise shows
 * BacklightActionActivityHolder with those inputs attached to the intent from getIntentPayload.
 * Between initializeAction and onFinishAction the object is registered on the default EventBus.
 * During that window onEvent receives a BacklightActionResults and forwards it with submitResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.display.BacklightActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.BacklightHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class BacklightActionUi extends ActionUI<ActionInputsWithTimeout, BacklightActionResults> {

    private final String actionName = "BacklightAction";

    public BacklightActionUi() {
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return BacklightActionActivityHolder.class;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new ActionInputsWithTimeout(this.inputValues);
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {

        // The base class checks run first, so their exceptions take precedence over the backlight
        // check below.
        super.preActionChecks();

        if (!BacklightHelper.isBacklightTestable()) {
            Bonsai.i(actionName, "device does not have backlight");
            // On a device whose backlight can't be tested, the action stops here with
            // BACKLIGHT_NOT_AVAILABLE and the screen is never opened.
            throw new PreConditionActionException(AtomicActivityError.BACKLIGHT_NOT_AVAILABLE);
        }
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(actionName, "onFinishAction");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(BacklightActionResults result) {
        Bonsai.d(actionName, "onEvent. result: " + result);
        submitResults(result);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // The inputs are stored under the key "ActionInputsWithTimeout", and the receiving screen
        // must read that same key to get them.
        intent.putExtra("ActionInputsWithTimeout", actionInputs);
        return intent;
    }

    @Override
    protected void cancelAction() {
        Bonsai.d(actionName, "cancelAction");
    }
}
