/*
 * Runs the permissions step as a UI action. The inputs parsed from inputValues go into the launch
 * intent under "PermissionsInputs" for PermissionsActivityHolder. The action then waits for a
 * PermissionsResult posted on the default EventBus and submits it as its results. It registers on
 * the bus in initializeAction and unregisters in onFinishAction, so results are received only
 * between those two calls.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.permissions;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.permissions.PermissionsActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.PermissionsResult;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;

import de.greenrobot.event.EventBus;

public class PermissionsAction extends ActionUI<PermissionsInputs, PermissionsResult> {

  @Override
  public void parseInputValues() throws ParsingActionInputException {
    actionInputs = new PermissionsInputs(inputValues);
  }

  @Override
  protected void cancelAction() {

  }

  @Override
  public void onFinishAction() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public Intent getIntentPayload() {
    Intent intent = new Intent();
    intent.putExtra("PermissionsInputs", actionInputs);
    return intent;
  }

  @Override
  public Class<? extends FragmentActivity> getScreen() {
    return PermissionsActivityHolder.class;
  }

  @Override
  protected void initializeAction() throws Exception {
    super.initializeAction();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onEvent(PermissionsResult result) {
    submitResults(result);
  }
}
