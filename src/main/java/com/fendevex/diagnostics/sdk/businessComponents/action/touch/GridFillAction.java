/*
 * Runs an interactive grid-fill touch test on the GridFillActionActivityHolder screen.
 * initializeAction registers this action with the default EventBus. The GridFillResults event the
 * screen posts reaches onEvent, which logs the outcome and submits it, and onFinishAction
 * unregisters. The screen receives only the timeout inputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.touch;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.touch.GridFillActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class GridFillAction extends ActionUI<ActionInputsWithTimeout, GridFillResults> {
    private final String actionName = "GridFillAction";

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return GridFillActionActivityHolder.class;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Registration follows the base initialization, so if super.initializeAction throws, the
        // action is never registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void cancelAction() {
        Bonsai.d(actionName, "cancelAction");
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(actionName, "onFinishAction");
        // Unregistering stops further GridFillResults events from reaching a finished action.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(GridFillResults results) {
        Bonsai.d(actionName, "result:" + results.succeeded);
        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        intent.putExtra("ActionInputsWithTimeout", this.actionInputs);
        return intent;
    }

    @Override
    protected Long getTimeEstimation() {
        // The time estimate is 30000, far above DeviceIdAction's 500, because the test waits on
        // user input.
        return 30000L;
    }
}
