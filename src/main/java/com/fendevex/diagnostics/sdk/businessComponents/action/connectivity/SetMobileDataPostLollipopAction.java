/*
 * Switches mobile data through a screen instead of directly. getScreen names the activity class,
 * and getIntentPayload carries actionInputs for it. The action subscribes to the default EventBus
 * in initializeAction and submits each SetMobileDataResults posted there through onEvent. It
 * unsubscribes in onFinishAction.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.connectivity.SetMobileDataActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class SetMobileDataPostLollipopAction extends ActionUI<SetMobileDataInputs, SetMobileDataResults> {

  private final String tag = "SetMobileDataPostLollipopAction";


    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        super.preActionChecks();

        String simState = NetworkInfoHelper.getSimState();

        // The SIM state is compared by name: ABSENT or UNKNOWN rejects the action as not in
        // service, and any other state passes.
        if (simState.equals("ABSENT") || simState.equals("UNKNOWN")) {
            Bonsai.i(tag, "preActionChecks failed - sim not available");
            throw new NotSupportedActionException(AtomicActivityError.PHONE_NOT_IN_SERVICE);
        }
    }

    @Override
  public void parseInputValues() throws ParsingActionInputException {
    actionInputs = new SetMobileDataInputs(inputValues);
  }

  @Override
  protected void cancelAction() {
      Bonsai.d(tag, "cancelAction");
  }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // Registration comes after the base initialisation succeeds, and it must be balanced by
        // the unregister in onFinishAction so this object stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
  public Class<? extends FragmentActivity> getScreen() {
    return SetMobileDataActionActivityHolder.class;
  }

    @Override
    public void onFinishAction() {
        Bonsai.d(tag, "in onFinishAction");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEvent(SetMobileDataResults results) {
        Bonsai.d(tag, "result=" + results.success);
        // The posted results object is submitted as received; its success value is not checked
        // here.
        submitResults(results);
    }

    @Override
    public Intent getIntentPayload() {
        Intent payload = new Intent();
        // The inputs travel under the key "SetMobileDataInputs", and a reader of this Intent has
        // to use the same string.
        payload.putExtra("SetMobileDataInputs", actionInputs);
        return payload;
    }
}
