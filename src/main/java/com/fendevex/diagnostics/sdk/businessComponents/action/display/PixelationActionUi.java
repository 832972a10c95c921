/*
 * Runs the pixelation test. Input values are parsed into PixelationInputs and passed to
 * PixelationActionActivityHolder under the "PixelationInputs" extra. A posted PixelationResults
 * arrives through onEvent while the object is registered on the default EventBus, which lasts from
 * initializeAction until onFinishAction, and onEvent forwards it with submitResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.display.PixelationActionActivityHolder;
import com.fendevex.diagnostics.sdk.activities.action.display.PixelationActionFragmentScreen;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class PixelationActionUi extends ActionUI<PixelationInputs, PixelationResults> {

    private final String actionName = "PixelationAction";

    public PixelationActionUi() {
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return PixelationActionActivityHolder.class;
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        this.actionInputs = new PixelationInputs(this.inputValues);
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
    public void onEvent(PixelationResults result) {
        // Only allPixelated is logged, but the whole object, region flags included, is submitted.
        Bonsai.d(actionName, "result=" + result.allPixelated);
        submitResults(result);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        intent.putExtra("PixelationInputs", actionInputs);
        return intent;
    }

    @Override
    protected void cancelAction() {
        Bonsai.d(actionName, "cancelAction");
    }

    @Override
    protected Long getTimeEstimation() {
        Long time = 5000L;
        // actionInputs must already be parsed when this is called. When pixelateAll is set, the
        // base 5000 ms is multiplied by the number of background colors; with four colors, for
        // example, the estimate is 20000 ms.
        if (actionInputs.pixelateAll) {
            time *= PixelationActionFragmentScreen.backgroundColors.length;
        }
        return time;
    }
}
