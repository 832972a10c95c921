/*
 * Drives a GPS setting check through a finite state machine built in onCreate. Starting from
 * ENTRY, it checks whether the current GPS state already equals inputs.enabled; if it does, it
 * exits at once with results.enabled set to true. Otherwise, depending on showPrologue, it either
 * shows a prologue message or goes straight to the system location settings. When the activity
 * restarts after the settings screen, it records in results.enabled whether the GPS state now
 * matches and then exits. Both exit and cancel post the shared SetGPSResults on the default
 * EventBus and finish the activity.
 */
package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetGPSInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetGPSResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.LocationUtils;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class SetGPSActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {
    private final String tag = "SetGPSActionActivityHolder";

    private FSM<State, Trigger> stateMachine;

    /**
     * Set when location settings are opened, and cleared in onRestart after firing
     * action_finished. As a result, only the first restart after the action advances the machine.
     */
    private boolean actionPerformed = false;

    private SetGPSInputs inputs;
    /**
     * Created here so that the prologue and cancel paths have an object to flag.
     * handleFragmentCanceled may replace it with the fragment's instance, and the replacement is
     * then what gets posted.
     */
    private SetGPSResults results = new SetGPSResults();

    Operation actionOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "in action");
            // The machine stays in PERFORM_ACTION after this returns; nothing fires until
            // onRestart sees actionPerformed.
            LocationUtils.openLocationSettings(DiagnosticsSDK.getContext());
            actionPerformed = true;
        }
    };
    Operation prologueOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "in prologue");
            boolean isGPSEnabled = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());

            // The first line describes the current GPS state and the second describes the state
            // inputs.enabled asks for. For example, GPS off with inputs.enabled true picks
            // description_1_off and then description_2_on.
            String description = (isGPSEnabled
                    ? getString(R.string.gps_test_prologue_description_1_on)
                    : getString(R.string.gps_test_prologue_description_1_off)) + "\n"
                    + (inputs.enabled
                    ? getString(R.string.gps_test_prologue_description_2_on)
                    : getString(R.string.gps_test_prologue_description_2_off));

            MessageFragment messageFragment = MessageFragment.newInstance(
                    MessageType.PROLOGUE,
                    getString(R.string.connectivity_gps_test_title),
                    description,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bonsai.d(tag, "accepted");
                            stateMachine.fire(Trigger.prologue_accept);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bonsai.d(tag, "denied");
                            // The flag is set before firing because prologue_deny leads to CANCEL,
                            // whose entry operation posts results.
                            results.hasUserCanceled = true;
                            stateMachine.fire(Trigger.prologue_deny);
                        }
                    },
                    SetGPSActionActivityHolder.this,
                    results
            );
            messageFragment.setNegativeText(getString(R.string.no));

            fragmentManager.beginTransaction()
                    .add(R.id.fl_frame_activity_fragment_placeholder, messageFragment).commit();
        }
    };
    Operation analyzeOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "in analyze");
            boolean isGPSEnabled = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());
            // True when the user ended in the requested state. For example, with inputs.enabled
            // true, GPS now on gives true and GPS still off gives false.
            results.enabled = isGPSEnabled == inputs.enabled;

            stateMachine.fire(Trigger.analyze_finished);
        }
    };
    Operation exitOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "in end");

            // Subscribers receive the same SetGPSResults type on both exit and cancel; the flags
            // set along the way are what tell the outcomes apart.
            EventBus.getDefault().post(results);
            finish();
        }
    };
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "in cancel");

            EventBus.getDefault().post(results);
            finish();
        }
    };
    Operation checkInitialStateOperation = new Operation() {
        @Override
        public void perform() {
            boolean isGPSEnabled = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());
            // A sufficient initial state skips both the prologue and the settings screen, so
            // actionPerformed stays false and onRestart does nothing.
            if (isGPSEnabled == inputs.enabled) {
                results.enabled = true;
                stateMachine.fire(Trigger.init_state_sufficient);
            } else {
                stateMachine.fire(showPrologue
                        ? Trigger.init_state_not_sufficient
                        : Trigger.init_state_not_sufficient_skip_prologue);
            }
        }
    };

    private enum State {
        ENTRY,
        CHECK_INITIAL_STATE,
        PROLOGUE,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        CANCEL,
        EXIT
    }

    private enum Trigger {
        start,
        init_state_sufficient,
        init_state_not_sufficient,
        init_state_not_sufficient_skip_prologue,
        prologue_accept,
        prologue_deny,
        action_finished,
        analyze_finished,
        canceled,
        end
    }

    /**
     * The callbacks map crosswise: onFinished cancels the machine, while onRetry and onDismissed
     * go to handlers with empty bodies that leave the machine untouched.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {
        handleFragmentCanceled(actionId, (SetGPSResults) results);
    }

    @Override
    public void onRetry(int actionId, ActionResults results) {
        handleFragmentStopped(actionId, (SetGPSResults) results);
    }

    @Override
    public void onDismissed(int actionId, ActionResults results) {
        handleFragmentFinished(actionId, (SetGPSResults) results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }

    @Override
    public void readIntentInputs(Intent intent) {
        if (intent != null) {
            // checkInitialStateOperation and the prologue read inputs.enabled, so inputs must be
            // set before setUpStateMachine fires start.
            inputs = intent.getParcelableExtra("SetGPSInputs");
        }
    }

    /**
     * Transitions: start moves ENTRY to CHECK_INITIAL_STATE, which goes on to EXIT, PROLOGUE or
     * PERFORM_ACTION. PROLOGUE leads to PERFORM_ACTION or CANCEL, PERFORM_ACTION leads via
     * action_finished to ANALYZE_ACTION, and analyze_finished leads from there to EXIT. EXIT and
     * CANCEL permit no triggers. Firing start at the end begins the check as soon as the machine
     * is built.
     */
    public void setUpStateMachine() {
        FSMConfiguration<State, Trigger> fsmConfiguration = new FSMConfiguration<>();
        fsmConfiguration.configure(State.ENTRY).permit(Trigger.start, State.CHECK_INITIAL_STATE);
        fsmConfiguration.configure(State.CHECK_INITIAL_STATE)
                .onEntry(checkInitialStateOperation)
                .permit(Trigger.init_state_sufficient, State.EXIT)
                .permit(Trigger.init_state_not_sufficient, State.PROLOGUE)
                .permit(Trigger.init_state_not_sufficient_skip_prologue, State.PERFORM_ACTION)
        ;
        fsmConfiguration.configure(State.PROLOGUE)
                .onEntry(prologueOperation)
                .permit(Trigger.prologue_accept, State.PERFORM_ACTION)
                .permit(Trigger.prologue_deny, State.CANCEL)
                .permit(Trigger.canceled, State.CANCEL)
        ;
        fsmConfiguration.configure(State.PERFORM_ACTION)
                .onEntry(actionOperation)
                .permit(Trigger.action_finished, State.ANALYZE_ACTION)
                .permit(Trigger.canceled, State.CANCEL)
        ;
        fsmConfiguration.configure(State.ANALYZE_ACTION)
                .onEntry(analyzeOperation)
                .permit(Trigger.analyze_finished, State.EXIT)
        ;
        fsmConfiguration.configure(State.EXIT)
                .onEntry(exitOperation)
        ;
        fsmConfiguration.configure(State.CANCEL)
                .onEntry(cancelOperation)
        ;
        stateMachine = new FSM<>(State.ENTRY, fsmConfiguration);
        stateMachine.fire(Trigger.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return SetGPSResults.class;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Bonsai.d(tag, "in onResume()");
        // onRestart runs when the activity comes back from being stopped, for example after the
        // user leaves the location settings screen. The flag is cleared after firing so that a
        // later restart does not fire action_finished again.
        if (actionPerformed) {
            stateMachine.fire(Trigger.action_finished);
            actionPerformed = false;
        }
    }

    /**
     * Takes over the fragment's results object and fires canceled, which both PROLOGUE and
     * PERFORM_ACTION route to CANCEL.
     */
    public void handleFragmentCanceled(int actionId, SetGPSResults results) {
        Bonsai.d(tag, "onFragmentCanceled");
        this.results = results;
        stateMachine.fire(Trigger.canceled);
    }
    public void handleFragmentFinished(int actionId, SetGPSResults results) {
    }
    public void handleFragmentStopped(int actionId, SetGPSResults results) {
    }
}
