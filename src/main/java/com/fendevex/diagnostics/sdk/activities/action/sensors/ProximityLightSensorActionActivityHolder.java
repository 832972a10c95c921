/*
 * Runs the proximity and light sensor test as a small state machine. Trigger start moves from
 * ENTRY into PERFORM_ACTION, whose entry step shows the test fragment. The fragment reports back
 * through the ResultCallback methods. A dismissed or timed-out result is stored in results and
 * fires the parameterized finished event, which passes through ANALYZE_ACTION straight to EXIT; a
 * canceled result goes to CANCEL. Both EXIT and CANCEL post the stored results on the default
 * EventBus and finish the activity, so results must be set before either trigger fires.
 */
package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.content.Intent;
import android.os.Bundle;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.ProximityLightSensorResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class ProximityLightSensorActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {
	
	private final String logTag = "ProximityLightSensorActionActivityHolder";

	// The state
	private enum State {
		ENTRY, PERFORM_ACTION, ANALYZE_ACTION, CANCEL, EXIT
	}
	
	// Object that handles all of the states and their events
	private FSM<State, Trigger> stateMachine;
	
	/**
	 * Trigger action_finished bound to a ProximityLightSensorResults parameter, so the results
	 * reach ANALYZE_ACTION's entry step.
	 */
	private EventWithParameters1 finishedEvent;
	
	/**
	 * Last results handed back by the fragment; exitAction and cancelAction post this object, so
	 * each callback stores it before firing.
	 */
	private ProximityLightSensorResults results;

	// The triggers -- possible events that will change the state
	private enum Trigger {
		start, action_finished, analyze_finished, canceled, end
	}

	public ProximityLightSensorActionActivityHolder() {

		super();
	}

	/**
	 * An action has been canceled
	 */
	@Override
	public void onFinished(int actionId, ActionResults result) {

		// The fragment calls this after skip or back with hasUserCanceled set, leading to the
		// CANCEL state; the cast throws ClassCastException for any other result type.
		cancelWithResults(actionId , (ProximityLightSensorResults) result);
	}

	private ActionInputsWithTimeout inputs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Bonsai.d(this.logTag, "onCreate");
		
		setContentView(R.layout.celle__layout_frame_activity);

		setUpStateMachine();
	}

	@Override
    public void onRetry(int actionId, ActionResults result){
    	
    	// The fragment calls this when its timer ticks, with timedOut set; it takes the same
    	// finished path as a normal result, so the timeout shows only inside the posted results.
    	timeOutWithResults(actionId , (ProximityLightSensorResults) result);
    }
    
	/**
	 * An action has finished
	 */
	@Override
	public void onDismissed(int actionId, ActionResults result) {

		finishWithResults(actionId , (ProximityLightSensorResults) result);
	}
	
	@Override
	public void readIntentInputs(Intent intent) {
		
		if (intent != null) {
			
			// A null intent leaves inputs unchanged; the value is passed on to the fragment in
			// performAction.
			this.inputs = intent.getParcelableExtra("ActionInputsWithTimeout");
		}
	}
	
	/**
	 * Sets up the state machine with all actions and transitions
	 */
	public void setUpStateMachine() {

		// Configure the state machine
		FSMConfiguration<State, Trigger> config = new FSMConfiguration<State, Trigger>();

		config.configure(State.ENTRY).permit(Trigger.start, State.PERFORM_ACTION);
		
		// Perform action state / UI
		config.configure(State.PERFORM_ACTION).onEntry(this.performAction).permit(Trigger.action_finished, State.ANALYZE_ACTION).permit(Trigger.canceled, State.CANCEL);
				
		// Must run before ANALYZE_ACTION is configured, because onEntryFrom reads finishedEvent,
		// which is still null on the first setup.
		finishedEvent = config.setEventParameters(Trigger.action_finished, ProximityLightSensorResults.class);
		
		// Analyze the action results
		config.configure(State.ANALYZE_ACTION).onEntryFrom(this.finishedEvent, this.analyzeAction, ProximityLightSensorResults.class).permit(Trigger.analyze_finished, State.EXIT);
		
		// Post the results on exit
		config.configure(State.EXIT).onEntryFrom(Trigger.analyze_finished, this.exitAction);
		
		// Cancel the action
		config.configure(State.CANCEL).onEntry(this.cancelAction);

		// New state machine from the state machine configuration
		this.stateMachine = new FSM<State, Trigger>(State.ENTRY, config);

		// Firing start at once enters PERFORM_ACTION and runs performAction, which needs the
		// placeholder from the layout set in onCreate just before.
		this.stateMachine.fire(Trigger.start);
	}

	// Perform the action
	Operation performAction = new Operation() {
		@Override
		public void perform() {

			// The fragment shows the description as its info text.
			BaseGenericActionParameters genericActionParameters = new BaseGenericActionParameters(
					getString(R.string.sensors_proximity_light_test_title),
					getString(R.string.sensors_proximity_light_test_description),
					0);
			
			// Create the fragment screen for the action
			ProximityLightSensorActionFragmentScreen fragment= ProximityLightSensorActionFragmentScreen.newInstance(inputs, new ProximityLightSensorResults(), genericActionParameters);
						
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
					.replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
		}
	};

	// Analysis step, moves straight on to the exit
	Operation1 analyzeAction = new Operation1() {
		@Override
		public void perform(Object arg) {

			// The argument is ignored; this only forwards the machine to EXIT.
			stateMachine.fire(Trigger.analyze_finished);
		}
	};

	// Post the results and finish
	Operation exitAction = new Operation() {
		@Override
		public void perform() {
			
		    EventBus.getDefault().post(results);
			finish();
		}
	};

	// Cancel the action and finish with what we have
	Operation cancelAction = new Operation() {
		@Override
		public void perform() {

		    EventBus.getDefault().post(results);
			finish();
		}
	};
	
	public void finishWithResults(int actionId , ProximityLightSensorResults result) {
		
		this.results = result;
		// Passes results as the finished event's parameter, moving PERFORM_ACTION to
		// ANALYZE_ACTION.
		this.stateMachine.fire(this.finishedEvent, this.results);
	}
	
	public void timeOutWithResults(int actionId , ProximityLightSensorResults result) {
	
		this.results = result;
		this.stateMachine.fire(this.finishedEvent, this.results);
	}

	public void cancelWithResults(int actionId , ProximityLightSensorResults result) {
		
		this.results = result;
		this.stateMachine.fire(Trigger.canceled);
	}

	@Override
	public Class<? extends ActionResults> getResultClass() {

		return ProximityLightSensorResults.class;
	}

}
