/*
 * Runs two atomic activities one after the other, driven by a small state machine. Activity 3800
 * runs first. Its results are read as KeyboardCapabilitiesResults, and its supported key codes
 * become input 4400 of activity 440. Each activity is built by the factory, given this flow as its
 * callback and enqueued on the shared thread pool, and its completion comes back through
 * onAtomicActivityFinished, which fires the event that advances the machine. A failure while
 * building an activity, or an error an activity reports, fires canceled, whose entry operation
 * forwards the activity and error to the caller's callback. start must follow construction,
 * because it stores the callback that every operation reports through.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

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

public class KeyboardActionFlow extends Flow {
    private final String TAG = "KeyboardActionFlow";

    //FSM states
    private enum FlowState {
        ENTRY,
        PERFORM_ACTION_3800,
        PERFORM_ACTION_440,
        CANCEL,
        EXIT
    }

    //FSM events
    private enum FlowEvent {
        start,
        action_finished_3800,
        action_finished_440,
        canceled,
        end,
    }

    /**
     * FSM that defines flow
     */
    private FSM<FlowState, FlowEvent> fsm;

    /**
     * FSM events with parameters
     */
    private EventWithParameters1 actionFinished3800Event;
    private EventWithParameters1 actionFinished440Event;
    /**
     * Carries the failed activity and its AtomicActivityError, in that order; it is assigned in
     * configureFSM, which the constructor runs before any operation can fire it.
     */
    private EventWithParameters2 canceledEvent;

    /**
     * FSM operations
     */
    Operation startOperation = new Operation() {
        @Override
        public void perform() {
            // Declared outside the try so the catch can pass it on; it is still null if the
            // factory threw.
            AtomicActivity atomicActivity = null;
            try {
                Bonsai.d(TAG, "action_3800");
                atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(3800);
                atomicActivity.setAtomicActivityCallback(KeyboardActionFlow.this);
                ThreadPoolManager.getInstance().enqueue(atomicActivity);
            } catch (Exception e) {
                Bonsai.e(TAG, "error", e);
                fsm.fire(canceledEvent, atomicActivity, AtomicActivityError.GENERAL_ERROR);
            }
        }
    };

    /**
     * Entry action of PERFORM_ACTION_440, entered only through actionFinished3800Event, which
     * supplies the finished 3800 activity as operationInput.
     */
    Operation1 performAction440Operation = new Operation1() {
        @Override
        public void perform(Object operationInput) {
            AtomicActivity atomicActivity = null;
            try {
                Bonsai.d(TAG, "action_440");
                AtomicActivity actionExecuted = (AtomicActivity) operationInput;

                KeyboardCapabilitiesResults results = (KeyboardCapabilitiesResults) actionExecuted.action.actionResults;
                // Joins every supported code with a trailing semicolon, e.g. codes 4 and 24 give
                // "4;24;"; an empty list gives "". KeyboardInputs reads the same key 4400 and
                // treats any value containing ';' as a list.
                StringBuilder keyCodes = new StringBuilder();
                for (int kc : results.supportedKeyCodes) {
                    keyCodes.append(kc).append(";");
                }
                InputValues inputValues = new InputValues();
                inputValues.addInput("4400", keyCodes.toString());
                atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(440, inputValues);
                atomicActivity.setAtomicActivityCallback(KeyboardActionFlow.this);
                ThreadPoolManager.getInstance().enqueue(atomicActivity);
            } catch (Exception e) {
                Bonsai.e(TAG, "error", e);
                fsm.fire(canceledEvent, atomicActivity, AtomicActivityError.GENERAL_ERROR);
            }
        }
    };

    /**
     * Entry action of EXIT: hands the finished 440 activity to the caller as the flow's
     * completion.
     */
    Operation1 finishedOperation = new Operation1() {
        @Override
        public void perform(Object operationInput) {
            AtomicActivity actionFinished = (AtomicActivity) operationInput;
            mAtomicActivityCallback.onAtomicActivityFinished(actionFinished);
        }
    };

    /**
     * Entry action of CANCEL; casts both event parameters back to their registered types before
     * reporting.
     */
    Operation2 errorOperation = new Operation2() {
        @Override
        public void perform(Object activity, Object error) {
            AtomicActivity actionCancelled = (AtomicActivity) activity;
            mAtomicActivityCallback.onAtomicActivityError(actionCancelled, (AtomicActivityError) error);
        }
    };

    /**
     * The machine is built here, so the event fields exist before start fires anything.
     */
    public KeyboardActionFlow(){
        configureFSM();
    }

    @Override
    public void start(IAtomicActivityCallback atomicActivityCallback) {
        // Stored before firing, since every operation, including the error path in startOperation,
        // reports through it.
        this.mAtomicActivityCallback = atomicActivityCallback;
        fsm.fire(FlowEvent.start);
    }

    /**
     * Transitions: start takes ENTRY to PERFORM_ACTION_3800, action_finished_3800 leads to
     * PERFORM_ACTION_440, action_finished_440 leads to EXIT, and canceled leads from either
     * PERFORM state to CANCEL.
     */
    @Override
    public void configureFSM() {
        FSMConfiguration<FlowState, FlowEvent> configuration = new FSMConfiguration<FlowState, FlowEvent>();

        configuration.configure(FlowState.ENTRY)
                .permit(FlowEvent.start, FlowState.PERFORM_ACTION_3800);

        configuration.configure(FlowState.PERFORM_ACTION_3800)
                .onEntry(startOperation)
                .permit(FlowEvent.action_finished_3800, FlowState.PERFORM_ACTION_440)
                .permit(FlowEvent.canceled, FlowState.CANCEL);
        // onEntryFrom for PERFORM_ACTION_440 needs this returned event object, so it must be
        // registered before that state is configured.
        actionFinished3800Event = configuration.setEventParameters(FlowEvent.action_finished_3800, AtomicActivity.class);

        configuration.configure(FlowState.PERFORM_ACTION_440)
                .onEntryFrom(actionFinished3800Event, performAction440Operation, AtomicActivity.class)
                .permit(FlowEvent.action_finished_440, FlowState.EXIT)
                .permit(FlowEvent.canceled, FlowState.CANCEL);
        actionFinished440Event = configuration.setEventParameters(FlowEvent.action_finished_440, AtomicActivity.class);

        configuration.configure(FlowState.EXIT)
                .onEntryFrom(actionFinished440Event, finishedOperation, AtomicActivity.class);
        // Registered before CANCEL's onEntryFrom uses it; its parameter order (activity, error)
        // must match every fire call.
        canceledEvent = configuration.setEventParameters(FlowEvent.canceled, AtomicActivity.class, AtomicActivityError.class);

        configuration.configure(FlowState.CANCEL)
                .onEntryFrom(canceledEvent, errorOperation, AtomicActivity.class, AtomicActivityError.class);

        // Created last so the machine gets the complete configuration, starting in ENTRY.
        fsm = new FSM<FlowState, FlowEvent>(FlowState.ENTRY, configuration);
    }

    @Override
    public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
        // Start notifications pass straight through without changing state.
        mAtomicActivityCallback.onAtomicActivityStarted(atomicActivity);
    }

    @Override
    public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
        Bonsai.d(TAG, "on: " + atomicActivity.action.actionID);
        // Routes by action id: 3800 advances to PERFORM_ACTION_440 and 440 to EXIT; any other id
        // is only logged.
        if (atomicActivity.action.actionID == 3800){
            fsm.fire(actionFinished3800Event, atomicActivity);
        } else if (atomicActivity.action.actionID == 440){
            fsm.fire(actionFinished440Event, atomicActivity);
        }
    }

    @Override
    public void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError atomicActivityError) {
        // An error from either activity moves the machine to CANCEL, whose entry forwards it to
        // the caller.
        fsm.fire(canceledEvent, atomicActivity, atomicActivityError);
    }

    /**
     * The persistence hooks here do nothing, and getAtomicActivityStatus always returns null.
     */
    @Override
    public void saveAtomicActivity(AtomicActivity atomicActivity) {

    }

    @Override
    public void saveAtomicActivityStatus(String atomicActivityID, AtomicActivityElementStatus atomicActivityElementStatus) {

    }

    @Override
    public AtomicActivityElementStatus getAtomicActivityStatus(String atomicActivityID) {
        return null;
    }
}
