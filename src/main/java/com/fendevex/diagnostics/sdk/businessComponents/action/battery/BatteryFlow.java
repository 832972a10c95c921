/*
 * Runs two atomic activities in sequence through a state machine and reports the outcome to the
 * caller's callback. The constructor builds the machine, and start stores the caller's callback
 * and fires start. The entry operation of the first state builds activity 10010 and enqueues it on
 * the thread pool, with this flow as its callback. When 10010 finishes, its results supply the
 * timeout input for activity 4300; when 4300 finishes, the flow enters EXIT and forwards that
 * activity to the caller. An error from either activity, or an exception while building one, moves
 * the machine to CANCEL, which forwards the activity and its error code.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.ThreadPoolManager;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.Flow;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters2;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.Operation2;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

public class BatteryFlow extends Flow {

  private final String TAG = "BatteryFlow";

  private enum FlowEvent {
    start,
    action_finished_10010,
    action_finished_4300,
    canceled,
    end
  }

  private enum FlowState {
    ENTRY,
    PERFORM_ACTION_10010,
    PERFORM_ACTION_4300,
    CANCEL,
    EXIT
  }

  /**
   * State machine built once in configureFSM; every transition and every callback to the caller in
   * this class goes through fire on it.
   */
  private FSM<FlowState, FlowEvent> fsm;

  /**
   * These parameterised events carry the finished AtomicActivity into the next state's entry
   * operation. They are created in configureFSM and must exist before onEntryFrom references them.
   */
  private EventWithParameters1 actionFinished10010Event;
  private EventWithParameters1 actionFinished4300Event;

  private EventWithParameters2 canceledEvent;

  Operation startAction10010 = new Operation() {
    @Override
    public void perform() {
      AtomicActivity atomicActivity = null;
      try {
        Bonsai.d(TAG, "action_10010");
        atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(10010);
        atomicActivity.setAtomicActivityCallback(BatteryFlow.this);
        ThreadPoolManager.getInstance().enqueue(atomicActivity);
      } catch (Exception e) {
        // If the factory throws, atomicActivity is still null, so the cancel event and the
        // caller's error callback receive a null activity together with GENERAL_ERROR.
        Bonsai.e(TAG, "perform()", e);
        fsm.fire(canceledEvent, atomicActivity, AtomicActivityError.GENERAL_ERROR);
      }
    }
  };

  Operation1 startAction4300 = new Operation1() {
    @Override
    public void perform(Object activity) {
      AtomicActivity atomicActivity = null;
      try {
        Bonsai.d(TAG, "action_4300");
        AtomicActivity atomicActivity10010 = (AtomicActivity)activity;
        // The cast assumes activity 10010 produced BatteryHealthSupportedResults; a different type
        // or null results throws here and lands in the catch, which cancels the flow.
        BatteryHealthSupportedResults resultsSupported = (BatteryHealthSupportedResults)atomicActivity10010.action.actionResults;

        InputValues inputValues = new InputValues();
        // The timeout from 10010 is passed on under key "43000", the same key BatteryHealthInputs
        // parses into timeoutSeconds.
        inputValues.addInput("43000", String.valueOf(resultsSupported.timeoutMs));
        atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(4300, inputValues);
        atomicActivity.setAtomicActivityCallback(BatteryFlow.this);
        ThreadPoolManager.getInstance().enqueue(atomicActivity);
      } catch (Exception e) {
        Bonsai.e(TAG, "perform()", e);
        fsm.fire(canceledEvent, atomicActivity, AtomicActivityError.GENERAL_ERROR);
      }
    }
  };

  /**
   * Entry operation for EXIT: hands the finished 4300 activity to the caller's callback.
   */
  Operation1 finishedCallback = new Operation1() {
    @Override
    public void perform(Object activity) {
      AtomicActivity finishedActivity = (AtomicActivity)activity;
      mAtomicActivityCallback.onAtomicActivityFinished(finishedActivity);
    }
  };

  /**
   * Entry operation for CANCEL: forwards the failing activity and its error code to the caller.
   */
  Operation2 errorCallback = new Operation2() {
    @Override
    public void perform(Object activity, Object error) {
      mAtomicActivityCallback.onAtomicActivityError((AtomicActivity)activity,(AtomicActivityError)error);
    }
  };

  public BatteryFlow() {
    configureFSM();
  }

  @Override
  public void start(IAtomicActivityCallback atomicActivityCallback) {
    // The callback must be stored before firing, because the start transition immediately runs
    // startAction10010, and every later callback to the caller uses this field.
    this.mAtomicActivityCallback = atomicActivityCallback;
    fsm.fire(FlowEvent.start);
  }

  @Override
  public void configureFSM() {
    FSMConfiguration<FlowState, FlowEvent> fsmConfigurationBuilder = new FSMConfiguration();

    // Entry point configuration
    fsmConfigurationBuilder
        .configure(FlowState.ENTRY)
        .permit(FlowEvent.start, FlowState.PERFORM_ACTION_10010);

    // Perform Action 10010 configuration
    fsmConfigurationBuilder
        .configure(FlowState.PERFORM_ACTION_10010)
        .onEntry(startAction10010)
        .permit(FlowEvent.action_finished_10010, FlowState.PERFORM_ACTION_4300)
        .permit(FlowEvent.canceled, FlowState.CANCEL);
    // Declared after PERFORM_ACTION_10010 permits the event but before PERFORM_ACTION_4300 is
    // configured, because onEntryFrom there needs this parameterised event object.
    actionFinished10010Event = fsmConfigurationBuilder.setEventParameters(FlowEvent.action_finished_10010, AtomicActivity.class);

    // Perform Action 4300 configuration
    fsmConfigurationBuilder
        .configure(FlowState.PERFORM_ACTION_4300)
        .onEntryFrom(actionFinished10010Event, startAction4300, AtomicActivity.class)
        .permit(FlowEvent.action_finished_4300, FlowState.EXIT)
        .permit(FlowEvent.canceled, FlowState.CANCEL);
    actionFinished4300Event = fsmConfigurationBuilder.setEventParameters(FlowEvent.action_finished_4300, AtomicActivity.class);

    // Exit point configuration
    fsmConfigurationBuilder
        .configure(FlowState.EXIT)
        .onEntryFrom(actionFinished4300Event, finishedCallback, AtomicActivity.class);

    // Canceled
    canceledEvent = fsmConfigurationBuilder.setEventParameters(FlowEvent.canceled, AtomicActivity.class, AtomicActivityError.class);

    // canceledEvent is created just above, before CANCEL is configured, because its onEntryFrom
    // needs it; the start operations only read it later, at run time.
    fsmConfigurationBuilder
        .configure(FlowState.CANCEL)
        .onEntryFrom(canceledEvent, errorCallback, AtomicActivity.class, AtomicActivityError.class);

    fsm = new FSM<>(FlowState.ENTRY, fsmConfigurationBuilder);
  }

  // region IAtomicActivityCallback
  @Override
  public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
    mAtomicActivityCallback.onAtomicActivityStarted(atomicActivity);
  }

  @Override
  public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
    Bonsai.d(TAG, "on: " + atomicActivity.action.actionID);
    // Dispatches by action ID; a finished activity with any other ID fires nothing and is ignored.
    if (atomicActivity.action.actionID==10010) {
      fsm.fire(actionFinished10010Event, atomicActivity);
    } else if (atomicActivity.action.actionID==4300) {
      fsm.fire(actionFinished4300Event, atomicActivity);
    }
  }

  @Override
  public void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError errorCode) {
    // Both perform states permit canceled, so an error from either activity ends the flow in
    // CANCEL.
    fsm.fire(canceledEvent, atomicActivity, errorCode);
  }
  // endregion

  // region Persistence
  @Override
  public AtomicActivityElementStatus getAtomicActivityStatus(String key) {
    // No status is kept: the lookup returns null and the two save methods store nothing.
    return null;
  }

  @Override
  public void saveAtomicActivityStatus(String key, AtomicActivityElementStatus atomicActivityElementStatus) {

  }

  @Override
  public void saveAtomicActivity(AtomicActivity atomicActivity) {

  }
  //endregion
}
