/*
 * Runs an interactive test of the touchscreen's multi-touch support. initializeAction asks
 * TouchscreenHelper for the touchscreen type and fails with NotSupportedActionException when none
 * is returned. It then picks how many pointers to test and registers this action with the default
 * EventBus. getIntentPayload hands that count and the timeout inputs to the screen named by
 * getScreen. The screen's MultiTouchResults event reaches onEvent, which submits it, and
 * onFinishAction undoes the EventBus registration.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.touch;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.activities.action.touch.CheckMultiTouchActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.TouchscreenHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Action testing the multi-touch support of the touchscreen.
 */
public class CheckMultiTouchAction extends ActionUI<ActionInputsWithTimeout, MultiTouchResults> {
    private final String actionName = "CheckMultiTouchAction";
    /**
     * Holds 0 on a fresh instance until initializeAction assigns it, and stays 0 for a type that
     * falls through to the switch's default.
     */
    private int pointerCount;
    private TouchscreenHelper.TouchscreenType detectedType;

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();
        Bonsai.d(actionName, "preActionChecks()");
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        Bonsai.d(actionName, "initializeAction()");
        TouchscreenHelper.TouchscreenType touchscreenType = TouchscreenHelper.getTouchscreenType(DiagnosticsSDK.getContext());
        // A null type means the helper reported no multi-touch support, so the action stops here.
        if (touchscreenType == null) {
            Bonsai.d(actionName, "device does not support multi touch");
            throw new NotSupportedActionException(AtomicActivityError.MULTI_TOUCH_NOT_SUPPORTED);
        } else {
            detectedType = touchscreenType;
        }
        // number of pointers to test for each touchscreen type
        switch (detectedType) {
            case TYPE_MULTITOUCH:
                pointerCount = 2;
                break;
            case TYPE_MULTITOUCH_DISTINCT:
                pointerCount = 3;
                break;
            case TYPE_MULTITOUCH_JAZZHAND:
                pointerCount = 5;
                break;
            // An unlisted type is only logged, and the action continues with pointerCount
            // unchanged.
            default:
                Bonsai.d(actionName, "unsupported multi touch type");
                break;
        }
        // Registration comes after the support check, so an unsupported device never gets
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public Class<? extends FragmentActivity> getScreen() {
        return CheckMultiTouchActionActivityHolder.class;
    }

    @Override
    protected void cancelAction() {
    }

    @Override
    public void onFinishAction() {
        Bonsai.d(actionName, "onFinishAction()");
        // Without this call the default bus would keep a reference to this action and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(MultiTouchResults results) {
        Bonsai.d(actionName, "onEvent()");
        // The screen's results are forwarded unchanged.
        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intent = new Intent();
        // When the type fell into the switch's default, 0 is sent here.
        intent.putExtra("numSupportedPointers", pointerCount);
        intent.putExtra("ActionInputsWithTimeout", this.actionInputs);
        return intent;
    }
}
