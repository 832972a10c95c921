/*
 * Runs the ringer check as a screen-driven action whose result type is MuteCheckResults.
 * parseInputValues builds RingerInputs, getScreen names the activity, and getIntentPayload hands
 * it those inputs as a Parcelable extra. initializeAction subscribes to the default EventBus,
 * onEvent passes each MuteCheckResults to submitResults, and onFinishAction unsubscribes.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendevex.diagnostics.sdk.activities.action.sound.RingerActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class RingerAction extends ActionUI<RingerInputs, MuteCheckResults> {
  private final String tag = "RingerAction";

  @Override
  public Class<? extends FragmentActivity> getScreen() {
    return RingerActionActivityHolder.class;
  }

  @Override
  public void parseInputValues() throws ParsingActionInputException {
    this.actionInputs = new RingerInputs(inputValues);
  }

  @Override
  protected void cancelAction() {

  }

  @Override
  protected Long getTimeEstimation() {
    // A fixed estimate, a quarter of the 20000 the other sound actions return.
    return 5000L;
  }

  @Override
  protected void initializeAction() throws Exception {
    super.initializeAction();
    // The bus subscription begins only once super.initializeAction returns without throwing.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onFinishAction() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onEvent(MuteCheckResults result) {
    Bonsai.d(tag, "results:" + result.muted);
    // The muted value is logged and the result is submitted unchanged.
    submitResults(result);
  }

  @Override
  public Intent getIntentPayload() {
    Intent intent = new Intent();
    // actionInputs is null here unless parseInputValues has run. The screen must read it under
    // this string key.
    intent.putExtra("RingerInputs", actionInputs);
    return intent;
  }
}
