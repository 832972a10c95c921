/*
 * Turns mobile data on or off by running one atomic activity chosen by OS version, then passes its
 * outcome to the caller's callback. A state machine drives the run: start moves to
 * INSPECT_OS_VERSION, whose entry picks activity 10040 below Lollipop and 10030 otherwise. The
 * chosen activity is built with the input text and queued on the thread pool. The flow acts as
 * that activity's callback, so finish and error reports return here. They move the machine to EXIT
 * or CANCEL, whose entry operations forward them to mAtomicActivityCallback.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.os.Build;

import com.fendevex.diagnostics.sdk.api.inputs.SetMobileDataInput;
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

public class SetMobileDataFlow extends Flow {
    private final SetMobileDataInput input;
    private final String flowName = "SetMobileDataFlow";

    /**
     * configureFSM runs before input is assigned. This works because input is read only inside the
     * operations, which run after start. The Operation fields are initialized before the
     * constructor body, so they are non-null when configureFSM hands them to onEntry.
     */
    public SetMobileDataFlow(SetMobileDataInput input) {
        configureFSM();
        this.input = input;
    }

    private enum FlowState {
        ENTRY, INSPECT_OS_VERSION, PERFORM_ACTION_10040, PERFORM_ACTION_10030, CANCEL, EXIT
    }

    private enum FlowEvent {
        start, perform_pre_lollipop_action, perform_post_lollipop_action, action_finished, canceled, end
    }

    private FSM<FlowState, FlowEvent> stateMachine;

    @Override
    public void start(IAtomicActivityCallback atomicActivityCallback) {
        // The callback must be stored before firing. The chain of entry actions can reach CANCEL
        // within this same call, for example when building the activity throws, and
        // onActivityError then uses mAtomicActivityCallback.
        this.mAtomicActivityCallback = atomicActivityCallback;
        stateMachine.fire(FlowEvent.start);

    }

    @Override
    public void configureFSM() {
        FSMConfiguration<FlowState, FlowEvent> flowConfiguration = new FSMConfiguration<>();

        flowConfiguration.configure(FlowState.ENTRY).permit(FlowEvent.start, FlowState.INSPECT_OS_VERSION);

        flowConfiguration.configure(FlowState.INSPECT_OS_VERSION).onEntry(inspectOsVersion)
                .permit(FlowEvent.perform_pre_lollipop_action, FlowState.PERFORM_ACTION_10040)
                .permit(FlowEvent.perform_post_lollipop_action, FlowState.PERFORM_ACTION_10030);

        flowConfiguration.configure(FlowState.PERFORM_ACTION_10040)
                .onEntry(performAction10040)
                .permit(FlowEvent.action_finished, FlowState.EXIT)
                .permit(FlowEvent.canceled, FlowState.CANCEL);

        // This parameterized event must exist before EXIT refers to it below. It lets
        // action_finished carry the finished AtomicActivity into onActivityFinished.
        actionFinishedEvent = flowConfiguration.setEventParameters(
                FlowEvent.action_finished, AtomicActivity.class);

        flowConfiguration.configure(FlowState.PERFORM_ACTION_10030)
                .onEntry(performAction10030)
                .permit(FlowEvent.action_finished, FlowState.EXIT)
                .permit(FlowEvent.canceled, FlowState.CANCEL);

        flowConfiguration.configure(FlowState.EXIT)
                .onEntryFrom(actionFinishedEvent, onActivityFinished, AtomicActivity.class);
        // This is defined before the CANCEL configuration, which needs it. Both action states fire
        // it with the failed activity and its error.
        canceledEvent = flowConfiguration.setEventParameters(FlowEvent.canceled, AtomicActivity.class, AtomicActivityError.class);

        flowConfiguration.configure(FlowState.CANCEL)
                .onEntryFrom(canceledEvent,onActivityError, AtomicActivity.class, AtomicActivityError.class);

        stateMachine = new FSM<>(FlowState.ENTRY, flowConfiguration);

    }

    /**
     * These are assigned only in configureFSM and have no initializer, so the values set there are
     * kept.
     */
    private EventWithParameters1 actionFinishedEvent;
    private EventWithParameters2 canceledEvent;

    Operation inspectOsVersion = new Operation() {
        @Override
        public void perform() {

            // Example: SDK_INT 19 is below LOLLIPOP (21) and leads to PERFORM_ACTION_10040.
            // SDK_INT 21 or higher leads to PERFORM_ACTION_10030.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Bonsai.d(flowName, "starting flow for PRE Lollipop version");
                stateMachine.fire(FlowEvent.perform_pre_lollipop_action);
            } else {
                Bonsai.d(flowName, "starting flow for POST Lollipop version");
                stateMachine.fire(FlowEvent.perform_post_lollipop_action);
            }
        }
    };

    Operation performAction10040 = new Operation() {
        @Override
        public void perform() {
            AtomicActivity atomicActivity = null;
            try {
                Bonsai.d(flowName, "action_10040");
                InputValues inputValues = new InputValues();
                // The request reaches the atomic activity as the string form of the input, under
                // key "27000".
                inputValues.addInput("27000", input.toString());
                atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(10040, inputValues);
                // With this flow as the callback, the activity's started, finished and error
                // reports arrive at this flow's onAtomicActivity methods, which drive the state
                // machine.
                atomicActivity.setAtomicActivityCallback(SetMobileDataFlow.this);
                ThreadPoolManager.getInstance().enqueue(atomicActivity);
            } catch (Exception e) {
                Bonsai.e(flowName, "error", e);
                // If buildAtomicActivity threw, atomicActivity is still null, and the error is
                // passed on with a null activity and GENERAL_ERROR.
                stateMachine.fire(canceledEvent, atomicActivity, AtomicActivityError.GENERAL_ERROR);
            }
        }
    };

    Operation performAction10030 = new Operation() {
        @Override
        public void perform() {
            AtomicActivity atomicActivity = null;
            try {
                Bonsai.d(flowName, "action_10030");
                InputValues inputValues = new InputValues();
                // These are the same steps as the pre-Lollipop branch, with activity id 10030.
                inputValues.addInput("27000", input.toString());
                atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(10030, inputValues);
                atomicActivity.setAtomicActivityCallback(SetMobileDataFlow.this);
                ThreadPoolManager.getInstance().enqueue(atomicActivity);
            } catch (Exception e) {
                Bonsai.e(flowName, "error", e);
                stateMachine.fire(canceledEvent, atomicActivity, AtomicActivityError.GENERAL_ERROR);
            }
        }
    };

    Operation1<AtomicActivity> onActivityFinished = new Operation1<AtomicActivity>() {
        @Override
        public void perform(AtomicActivity atomicActivity) {
            notifyFinished(atomicActivity);
        }

        public void notifyFinished(AtomicActivity atomicActivity) {
            // This runs on entry to EXIT through action_finished and passes the finished activity
            // on unchanged.
            mAtomicActivityCallback.onAtomicActivityFinished(atomicActivity);
        }
    };

    Operation2<AtomicActivity, AtomicActivityError> onActivityError = new Operation2<AtomicActivity, AtomicActivityError>() {
        @Override
        public void perform(AtomicActivity atomicActivity, AtomicActivityError error) {
            notifyError(atomicActivity, error);
        }
        public void notifyError(AtomicActivity atomicActivity, AtomicActivityError error) {
            // This runs on entry to CANCEL and forwards both the activity, which may be null, and
            // the error.
            mAtomicActivityCallback.onAtomicActivityError(atomicActivity,error);
        }
    };

    @Override
    public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
        Bonsai.d(flowName, "started atomic activity uid= " + atomicActivity.uuid);
        // Start reports are forwarded at once, with no state change.
        mAtomicActivityCallback.onAtomicActivityStarted(atomicActivity);
    }

    @Override
    public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
        Bonsai.d(flowName, "finished atomic activity uid=" + atomicActivity.uuid);
        // Moves PERFORM_ACTION_10040 or PERFORM_ACTION_10030 to EXIT, whose entry operation
        // notifies the outer callback.
        stateMachine.fire(actionFinishedEvent, atomicActivity);
    }

    @Override
    public void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError error) {
        // Moves an action state to CANCEL, from where the error goes to the outer callback.
        stateMachine.fire(canceledEvent, atomicActivity, error);
    }

    @Override
    public void saveAtomicActivity(AtomicActivity atomicActivity) {

    }

    @Override
    public AtomicActivityElementStatus getAtomicActivityStatus(String atomicActivityUid) {
        // The flow keeps no per-activity status, so every uid gets null.
        return null;
    }

    @Override
    public void saveAtomicActivityStatus(String atomicActivityUid, AtomicActivityElementStatus status) {

    }

}
