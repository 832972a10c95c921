package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraFlashResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * A holder of the flash action. The FSM is used in this class.
 */
public class CameraFlashActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {

	/**
	 * Tag for the Bonsai log calls in this class and its operations.
	 */
	private final String TAG = "CameraFlashActionActivityHolder";

	/**
	 * CANCEL and EXIT permit no events, so they are final states of the machine configured below.
	 */
	private enum FlashState {
		ENTRY, PERFORM_ACTION, ANALYZE_ACTION, EPILOGUE, CANCEL, EXIT
	}

	private enum FlashEvent {
		/**
		 * Launch the machine.
		 */
		start,
		/**
		 * Notify that the action has finished.
		 */
		action_finished,
		/**
		 * Show epilogue screen.
		 */
		show_epilogue,
		/**
		 * Notify that the user has accepted on the epilogue screen.
		 */
		epilogue_accepted,
		/**
		 * Notify that the user has denied on the epilogue screen.
		 */
		epilogue_denied,
		/**
		 * Cancel the action.
		 */
		canceled,
		/**
		 * Go to the exit state.
		 */
		end
	}

	/**
	 * Input parameters of the action.
	 */
	private ActionInputsWithTimeout actionInputs;

	/**
	 * The FSM that controls the action's activity lifecycle.
	 */
	private FSM<FlashState, FlashEvent> flashMachine;

	/**
	 * Props for FSM easy firing.
	 */
	private EventWithParameters1 actionFinishedEvent;

	/**
	 * The fragment screen, which will handle action display and interaction.
	 */
	private CameraFlashActionFragmentScreen fragmentScreen;

	/**
	 * Action result object to be filled during flow.
	 */
	private CameraFlashResults actionResults;

	/**
	 * The cast requires results of type CameraFlashResults. Any other ActionResults type throws
	 * ClassCastException.
	 */
	@Override
	public void onFinished(int actionId, ActionResults testResults) {
		onActionCanceled(actionId, (CameraFlashResults) testResults);
	}

	@Override
	public void onRetry(int actionId, ActionResults testResults) {
		onActionFinishedWithResults(actionId, (CameraFlashResults) testResults);
	}

	/**
	 * A rejected result takes the same action_finished path as a finished one.
	 */
	@Override
	public void onDismissed(int actionId, ActionResults testResults) {
		onActionFinished(actionId, (CameraFlashResults) testResults);
	}

	@Override
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		Bonsai.d(TAG, "onCreate");
		// Every operation below swaps fragments into fl_frame_activity_fragment_placeholder, so
		// this layout must contain it.
		setContentView(R.layout.celle__layout_frame_activity);

		// This builds the machine and fires start at once. The action fragment is therefore
		// committed during onCreate, using whatever actionInputs holds at that point.
		setUpStateMachine();
	}

	@Override
	public void readIntentInputs(Intent intent) {
		// With a null intent, actionInputs keeps its current value.
		if (intent != null) {
			actionInputs = intent.getParcelableExtra("ActionInputsWithTimeout");
		}
	}

	/**
	 * Set up the FSM of the action's activity lifecycle.
	 */
	public void setUpStateMachine() {
		FSMConfiguration<FlashState, FlashEvent> config = new FSMConfiguration<FlashState, FlashEvent>();

		config.configure(FlashState.ENTRY)
				.permit(FlashEvent.start, FlashState.PERFORM_ACTION);

		config.configure(FlashState.PERFORM_ACTION)
				.onEntry(performOperation)
				.permit(FlashEvent.action_finished, FlashState.ANALYZE_ACTION)
				.permit(FlashEvent.canceled, FlashState.CANCEL);

		// setEventParameters must run before ANALYZE_ACTION is configured, because onEntryFrom
		// takes the returned event. onActionFinished also fires through this event.
		actionFinishedEvent = config.setEventParameters(FlashEvent.action_finished, CameraFlashResults.class);
		// ANALYZE_ACTION can only be entered by action_finished carrying CameraFlashResults.
		config.configure(FlashState.ANALYZE_ACTION)
				.onEntryFrom(actionFinishedEvent, analyzeOperation, CameraFlashResults.class)
				.permit(FlashEvent.show_epilogue, FlashState.EPILOGUE)
				.permit(FlashEvent.end, FlashState.EXIT);

		config.configure(FlashState.EPILOGUE)
				.onEntry(epilogueOperation)
				.permit(FlashEvent.epilogue_accepted, FlashState.EXIT)
				.permit(FlashEvent.epilogue_denied, FlashState.EXIT)
				.permit(FlashEvent.canceled, FlashState.CANCEL);

		// All three entering events run the same exitOperation. Any other route into EXIT would
		// run nothing.
		config.configure(FlashState.EXIT)
				.onEntryFrom(FlashEvent.epilogue_accepted, exitOperation)
				.onEntryFrom(FlashEvent.epilogue_denied, exitOperation)
				.onEntryFrom(FlashEvent.end, exitOperation);

		config.configure(FlashState.CANCEL)
				.onEntry(cancelOperation);

		flashMachine = new FSM<FlashState, FlashEvent>(FlashState.ENTRY, config);
		flashMachine.fire(FlashEvent.start);
	}

	@Override
	public Class<? extends ActionResults> getResultClass() {
		return CameraFlashResults.class;
	}

	/**
	 * This operation is performed when the PERFORM_ACTION state is entered.
	 *
	 * Launches the action fragment. After the action is finished, this screen
	 * will call onActionFinished() with results.
	 */
	Operation performOperation = new Operation() {
		@Override
		public void perform() {
			BaseGenericActionParameters params =
					new BaseGenericActionParameters(
							getString(R.string.camera_flash_test_title),
							getString(R.string.camera_flash_test_description),
							0);

			// The fragment gets a fresh results object. actionResults stays null until one of the
			// onAction callbacks assigns it.
			fragmentScreen = CameraFlashActionFragmentScreen.newInstance(actionInputs, new CameraFlashResults(), params);
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
					.replace(R.id.fl_frame_activity_fragment_placeholder, fragmentScreen)
					.commit();
		}
	};

	/**
	 * This operation is performed when the CANCEL state is entered.
	 *
	 * Posts the cancel result and calls finish.
	 */
	Operation cancelOperation = new Operation() {
		// actionResults holds whatever onActionCanceled stored just before firing canceled.
		@Override
		public void perform() {
			// Post the result on the event bus.
			EventBus.getDefault().post(actionResults);

			// Ask Android's OS to finish this activity.
			finish();
		}
	};

	/**
	 * This method should be called by the action that is currently
	 * active after it is finished running.
	 */
	public void onActionFinished(int actionId, CameraFlashResults result) {
		// Assign before firing, because the epilogue and exit operations read actionResults once
		// the machine moves.
		actionResults = result;
		flashMachine.fire(actionFinishedEvent, actionResults);
	}

	/**
	 * Behaves the same as onActionFinished. A timeout and a rejection both lead to ANALYZE_ACTION.
	 */
	public void onActionFinishedWithResults(int actionId, CameraFlashResults result) {
		actionResults = result;
		flashMachine.fire(actionFinishedEvent, actionResults);
	}

	/**
	 * This method should be called by the action that was currently
	 * running when it is canceled.
	 */
	public void onActionCanceled(int actionId, CameraFlashResults result) {
		actionResults = result;
		flashMachine.fire(FlashEvent.canceled);
	}

	/**
	 * This operation is performed when the ANALYZE_ACTION state is entered.
	 *
	 * Fires one of the following events: 1. show_epilogue 2. end
	 */
	Operation1 analyzeOperation = new Operation1() {
		@Override
		public void perform(Object results) {
			// If showEpilogue is false, end goes straight to EXIT and the results are posted
			// without asking the user.
			flashMachine.fire(showEpilogue ? FlashEvent.show_epilogue : FlashEvent.end);
		}
	};

	/**
	 * This operation is performed when the EPILOGUE state is entered.
	 * <p>
	 * Performs the epilogue sequence by showing a message to the user.
	 * <p>
	 * Fires one of the following events: 1. epilogue_accepted 2. epilogue_denied
	 */
	Operation epilogueOperation = new Operation() {
		@Override
		public void perform() {
			MessageType messageType = MessageType.EPILOGUE;
			String title = getString(R.string.camera_flash_test_title);
			String body = getString(R.string.camera_flash_test_epilogue);
			// EPILOGUE is reached only after action_finished has set actionResults, so the
			// listeners never see it null.
			View.OnClickListener acceptBtn = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bonsai.d(TAG, "accepted");
					// Set the flag before firing, since entering EXIT posts actionResults right
					// away.
					actionResults.hasUserAccepted = true;
					flashMachine.fire(FlashEvent.epilogue_accepted);
				}
			};
			View.OnClickListener denyBtn = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bonsai.d(TAG, "denied");
					actionResults.hasUserAccepted = false;
					flashMachine.fire(FlashEvent.epilogue_denied);
				}
			};
			MessageFragment msgFragment = MessageFragment.newInstance(
					messageType,
					title,
					body,
					acceptBtn,
					denyBtn,
					CameraFlashActionActivityHolder.this,
					actionResults);

			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
					.replace(R.id.fl_frame_activity_fragment_placeholder, msgFragment)
					.commit();
		}
	};

    /**
     * This operation is performed when the EXIT state is entered.
     *
     * Posts the results and calls finish.
     */
    Operation exitOperation = new Operation() {
        @Override
        public void perform() {
            // Post the result on the event bus.
            EventBus.getDefault().post(actionResults);

            // Ask Android's OS to finish this activity.
            finish();
        }
    };
}
