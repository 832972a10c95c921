package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.display.DisplayTestMessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * A holder of the camera snap photo action. The FSM is used in this class.
 */
public class CameraSnapPhotoActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback {

	/**
	 * Tag for the Bonsai log calls in this class and its operations.
	 */
	private final String TAG = "CameraSnapPhotoActionActivityHolder";

	/**
	 * There is no epilogue state here. CANCEL and EXIT permit no events, so they are final states.
	 */
	private enum SnapPhotoState {
		ENTRY, PROLOGUE, PERFORM_ACTION, ANALYZE_ACTION, CANCEL, EXIT
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	private enum SnapPhotoEvent {
		/**
		 * Launch the machine.
		 */
		start,
		/**
		 * Skip the prologue sequence and launch the action directly.
		 */
		skip_prologue,
		/**
		 * Prologue was accepted. Continue to the following sequence.
		 */
		prologue_accept,
		/**
		 * Prologue was canceled. Exit test.
		 */
		prologue_deny,
		/**
		 * Notify that the action has finished.
		 */
		action_finished,
		/**
		 * Notify that the analyze has finished.
		 */
		analyze_finished,
		/**
		 * Move to the epilogue sequence, if needed.
		 */
		show_epilogue,
		/**
		 * Cancel the action.
		 */
		canceled,
		/**
		 * Move to the end state.
		 */
		end
	}

	/**
	 * The FSM that controls the action's activity lifecycle.
	 */
	private FSM<SnapPhotoState, SnapPhotoEvent> snapMachine;

	/**
	 * Props for FSM easy firing.
	 */
	private EventWithParameters1 actionFinishedEvent;

	/**
	 * Input parameters of the action.
	 */
	private CameraSnapPhotoInputs actionInputs;

	/**
	 * Action result object to be filled during flow.
	 */
	private CameraSnapPhotoResults actionResults = new CameraSnapPhotoResults();

	/**
	 * The cast requires results of type CameraSnapPhotoResults. Any other type throws
	 * ClassCastException.
	 */
	@Override
	public void onFinished(int actionId, ActionResults testResults) {
		onActionCanceled(actionId, (CameraSnapPhotoResults) testResults);
	}

	@Override
	public void onRetry(int actionId, ActionResults testResults) {
		onActionFinishedWithResults(actionId, (CameraSnapPhotoResults) testResults);
	}

	/**
	 * A rejected result takes the same action_finished path as a finished one.
	 */
	@Override
	public void onDismissed(int actionId, ActionResults testResults) {
		onActionFinished(actionId, (CameraSnapPhotoResults) testResults);
	}

	@Override
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		Bonsai.d(TAG, "onCreate");
		setContentView(R.layout.celle__layout_frame_activity);

		// This builds the machine and fires its first event right away, so the prologue or action
		// fragment is committed during onCreate.
		setUpStateMachine();
	}

	@Override
	public void readIntentInputs(Intent intent) {
		// With a null intent, actionInputs keeps its current value. The prologue and action then
		// read whatever it holds.
		if (intent != null) {
			actionInputs = intent.getParcelableExtra("CameraSnapPhotoInputs");
		}
	}

	/**
	 * Set up the FSM of the action's activity lifecycle.
	 */
	public void setUpStateMachine() {
		FSMConfiguration<SnapPhotoState, SnapPhotoEvent> config = new FSMConfiguration<SnapPhotoState, SnapPhotoEvent>();

		config.configure(SnapPhotoState.ENTRY)
				.permit(SnapPhotoEvent.start, SnapPhotoState.PROLOGUE)
				.permit(SnapPhotoEvent.skip_prologue, SnapPhotoState.PERFORM_ACTION);

		// A result arriving while the prologue is shown leads to CANCEL instead of analysis.
		config.configure(SnapPhotoState.PROLOGUE)
				.onEntry(prologueOperation)
				.permit(SnapPhotoEvent.prologue_accept, SnapPhotoState.PERFORM_ACTION)
				.permit(SnapPhotoEvent.prologue_deny, SnapPhotoState.CANCEL)
				.permit(SnapPhotoEvent.action_finished, SnapPhotoState.CANCEL)
				.permit(SnapPhotoEvent.canceled, SnapPhotoState.CANCEL);

		config.configure(SnapPhotoState.PERFORM_ACTION)
				.onEntry(performOperation)
				.permit(SnapPhotoEvent.action_finished, SnapPhotoState.ANALYZE_ACTION)
				.permit(SnapPhotoEvent.canceled, SnapPhotoState.CANCEL);

		// setEventParameters must run before ANALYZE_ACTION is configured, because onEntryFrom
		// takes the returned event.
		actionFinishedEvent = config.setEventParameters(SnapPhotoEvent.action_finished, CameraSnapPhotoResults.class);
		config.configure(SnapPhotoState.ANALYZE_ACTION)
				.onEntryFrom(actionFinishedEvent, analyzeOperation, CameraSnapPhotoResults.class)
				.permit(SnapPhotoEvent.analyze_finished, SnapPhotoState.EXIT);

		// Only analyze_finished runs exitOperation on entry to EXIT.
		config.configure(SnapPhotoState.EXIT)
				.onEntryFrom(SnapPhotoEvent.analyze_finished, exitOperation);

		config.configure(SnapPhotoState.CANCEL)
				.onEntry(cancelOperation);

		snapMachine = new FSM<SnapPhotoState, SnapPhotoEvent>(SnapPhotoState.ENTRY, config);
		// showPrologue picks the route. With skip_prologue, the machine goes from ENTRY straight
		// to PERFORM_ACTION.
		snapMachine.fire(showPrologue ? SnapPhotoEvent.start : SnapPhotoEvent.skip_prologue);
	}

	@Override
	public Class<? extends ActionResults> getResultClass() {
		return CameraSnapPhotoResults.class;
	}

	/**
	 * This operation is performed when the PROLOGUE state is entered.
	 *
	 * Performs the prologue sequence.
	 */
	Operation prologueOperation = new Operation() {

		@Override
		public void perform() {
			Bonsai.d(TAG, "prologue");
			// The back camera id is checked first, so if both ids are equal the rear texts win. An
			// id matching neither gives empty strings.
			String testTitle =
					actionInputs.cameraId == CameraHelper.getBackCameraId()
							? getString(R.string.camera_rear_test_title)
							: actionInputs.cameraId == CameraHelper.getFrontCameraId()
									? getString(R.string.camera_front_test_title)
									: "";
			String testDescription =
					actionInputs.cameraId == CameraHelper.getBackCameraId()
							? getString(R.string.camera_rear_test_description)
							: actionInputs.cameraId == CameraHelper.getFrontCameraId()
									? getString(R.string.camera_front_test_description)
									: "";
			DisplayTestMessageFragment msgFragment = DisplayTestMessageFragment.newInstance(
					actionInputs,
					MessageType.CAMERA_PROLOGUE,
					testTitle,
					testDescription,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bonsai.d(TAG, "accepted");
							snapMachine.fire(SnapPhotoEvent.prologue_accept);
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bonsai.d(TAG, "denied");
							// Set before firing, because cancelOperation posts actionResults on
							// entry to CANCEL. The field initializer keeps it non-null before any
							// callback.
							actionResults.hasUserCanceled = true;
							snapMachine.fire(SnapPhotoEvent.prologue_deny);
						}
					},
					CameraSnapPhotoActionActivityHolder.this, actionResults);
			// The prologue is added, not replaced. The later replace in performOperation removes
			// every fragment in the placeholder, including this one.
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
					.add(R.id.fl_frame_activity_fragment_placeholder, msgFragment)
					.commit();
		}
	};

	/**
	 * This operation is performed when the PERFORM_ACTION state is entered.
	 *
	 * Launches the action fragment. After the action is finished, this screen
	 * will call onActionFinished() with results.
	 */
	Operation performOperation = new Operation() {
		@Override
		public void perform() {
			// The screen fills its own results object. actionResults is swapped for it only when a
			// callback arrives.
			CameraSnapPhotoActionFragmentScreen screen = CameraSnapPhotoActionFragmentScreen.newInstance(actionInputs, new CameraSnapPhotoResults());
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.enter_visible, R.anim.exit_fade)
					.replace(R.id.fl_frame_activity_fragment_placeholder, screen)
					.commit();
		}
	};

	/**
	 * This operation is performed when the CANCEL state is entered.
	 *
	 * Posts the cancel result and calls finish.
	 */
	Operation cancelOperation = new Operation() {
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
	public void onActionFinished(int actionId, CameraSnapPhotoResults result) {
		// Assign before firing, so that exitOperation posts these results.
		actionResults = result;
		snapMachine.fire(actionFinishedEvent, actionResults);
	}

	/**
	 * Behaves the same as onActionFinished. A finished result and a rejected one both reach
	 * ANALYZE_ACTION.
	 */
	public void onActionFinishedWithResults(int actionId, CameraSnapPhotoResults result) {
		actionResults = result;
		snapMachine.fire(actionFinishedEvent, actionResults);
	}

	/**
	 * This method should be called by the action that was currently
	 * running when it is canceled.
	 */
	public void onActionCanceled(int actionId, CameraSnapPhotoResults result) {
		// The passed results replace actionResults, so cancelOperation posts them.
		actionResults = result;
		snapMachine.fire(SnapPhotoEvent.canceled);
	}

	/**
	 * This operation is performed when the ANALYZE_ACTION state is entered.
	 *
	 * Fires the analyze_finished event.
	 */
	Operation1 analyzeOperation = new Operation1() {
		@Override
		public void perform(Object results) {
			// The results argument is ignored. Analysis always moves straight to EXIT.
			snapMachine.fire(SnapPhotoEvent.analyze_finished);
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
