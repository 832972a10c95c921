/*
 * Runs the multi-touch test as a small state machine. onCreate builds the machine, then fires
 * either start, which shows a prologue message, or skip_prologue, which goes straight to the test
 * screen. Entry operations swap fragments into one placeholder frame, and the ResultCallback
 * methods turn fragment callbacks into state machine events. Reaching CANCEL or EXIT posts the
 * current results object on the default EventBus and finishes the activity. The results field is
 * shared state: the prologue and the screen receive it, and each fragment callback replaces it
 * with the fragment's object before firing the next event.
 */
package com.fendevex.diagnostics.sdk.activities.action.touch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.touch.MultiTouchResults;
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
 * This activity will host the Fragment that supports the Multi Touch Test.
 */
public class CheckMultiTouchActionActivityHolder extends BaseActivityActionUIHolder implements
		ResultCallback {

	/**
	 * CANCEL and EXIT end the test, because no transition is configured out of them.
	 */
	private enum HolderState {
		ENTRY, PROLOGUE, PERFORM_ACTION, ANALYZE_ACTION, CANCEL, EXIT
	}

	private enum HolderEvent {
		start, skip_prologue, prologue_accept, prologue_deny, action_finished, analyze_finished, canceled, end
	}

	private final String tag = "CheckMultiTouchActionActivityHolder";

	private FSM<HolderState, HolderEvent> stateMachine;
	/**
	 * Parameterized form of action_finished; firing it with a results object hands that object to
	 * ANALYZE_ACTION's entry operation.
	 */
	private EventWithParameters1<MultiTouchResults, HolderState, HolderEvent> resultEvent;

	private ActionInputsWithTimeout actionInputs;
    private int supportedPointers;
	/**
	 * Starts as an empty results object so that early exits still have something to post.
	 */
	private MultiTouchResults results = new MultiTouchResults();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bonsai.d(tag, "onCreate()");
		setContentView(R.layout.celle__layout_frame_activity);
		setUpStateMachine();
	}

	@Override
	public void readIntentInputs(Intent intent) {
        if (intent != null) {
            // -1 is what getIntExtra returns when the extra is absent, and it is treated as
            // exactly that case.
            supportedPointers = intent.getIntExtra("numSupportedPointers", -1);
            if (supportedPointers == -1) {
                Bonsai.d(tag, "parseInitialIntent: unable to get num. of supported pointers from initial intent, ending test");
				// The still-empty results are posted so that a subscriber on the bus gets an
				// answer even though the test never ran.
				EventBus.getDefault().post(results);
				finish();
            } else {
                Bonsai.d(tag, "parseInitialIntent: num of supported pointers = " + supportedPointers);
                results.supportedPoints = supportedPointers;
            }
			// Passed on to the screen fragment, whose getDelay reads its timeout.
			actionInputs = intent.getParcelableExtra("ActionInputsWithTimeout");
		} else {
			Bonsai.d(tag, "parseInitialIntent: initial intent is null, cannot perform test");
			EventBus.getDefault().post(results);
			finish();
		}
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	/**
	 * Builds the test's state machine and fires the starting event.
	 */
	@SuppressWarnings("unchecked")
	public void setUpStateMachine() {
		FSMConfiguration<HolderState, HolderEvent> config = new FSMConfiguration<HolderState, HolderEvent>();

		config.configure(HolderState.ENTRY).permit(HolderEvent.start, HolderState.PROLOGUE)
				.permit(HolderEvent.skip_prologue, HolderState.PERFORM_ACTION);
		config.configure(HolderState.PROLOGUE).onEntry(prologueOperation)
				.permit(HolderEvent.prologue_accept, HolderState.PERFORM_ACTION)
				.permit(HolderEvent.prologue_deny, HolderState.CANCEL)
				.permit(HolderEvent.canceled, HolderState.CANCEL);
		// Must exist before ANALYZE_ACTION is configured, because onEntryFrom binds that state's
		// entry operation to this parameterized event.
		resultEvent = config.setEventParameters(HolderEvent.action_finished, MultiTouchResults.class);
		// Entered from ENTRY via skip_prologue or from PROLOGUE via prologue_accept.
		config.configure(HolderState.PERFORM_ACTION).onEntry(actionOperation)
				.permit(HolderEvent.action_finished, HolderState.ANALYZE_ACTION)
				.permit(HolderEvent.canceled, HolderState.CANCEL);
		config.configure(HolderState.ANALYZE_ACTION).onEntryFrom(resultEvent, analyzeOperation, MultiTouchResults.class)
				.permit(HolderEvent.analyze_finished, HolderState.EXIT);
		config.configure(HolderState.CANCEL).onEntry(cancelOperation);
		config.configure(HolderState.EXIT).onEntry(exitOperation);

		stateMachine = new FSM<HolderState, HolderEvent>(HolderState.ENTRY, config);

		// showPrologue comes from the base class. For example, false fires skip_prologue, so the
		// first screen the user sees is the touch test itself.
		HolderEvent startingEvent = (showPrologue ? HolderEvent.start : HolderEvent.skip_prologue);
		stateMachine.fire(startingEvent);
	}

	/**
	 * The operations are instance field initializers, so they already exist when onCreate calls
	 * setUpStateMachine and registers them as entry actions.
	 */
	Operation prologueOperation = new Operation() {

		@Override
		public void perform() {
			Bonsai.d(tag, "prologue");
			MessageType messageType = MessageType.PROLOGUE;
			String title = getString(R.string.multi_touch_test_title);
			String message = getString(R.string.multi_touch_test_prologue_combined);
			View.OnClickListener acceptCallback = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bonsai.d(tag, "accepted");
					stateMachine.fire(HolderEvent.prologue_accept);
				}
			};
			View.OnClickListener cancelCallback = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bonsai.d(tag, "denied");
					// Set before firing so that the results cancelOperation posts record the
					// refusal.
					results.hasUserCanceled = true;
					stateMachine.fire(HolderEvent.prologue_deny);
				}
			};
			MessageFragment messageFragment = MessageFragment.newInstance(messageType, title, message, acceptCallback,
					cancelCallback, CheckMultiTouchActionActivityHolder.this, results);
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
					.add(R.id.fl_frame_activity_fragment_placeholder, messageFragment).commit();
		}
	};

	Operation actionOperation = new Operation() {
		@Override
		public void perform() {
			Bonsai.d(tag, "action");
			BaseGenericActionParameters parameters = new BaseGenericActionParameters(
					getString(R.string.multi_touch_test_title),
					getString(R.string.multi_touch_test_description), 0);
			CheckMultiTouchActionFragmentScreen fragment = CheckMultiTouchActionFragmentScreen
					.newInstance(parameters, actionInputs, results, supportedPointers);
			// replace takes out the prologue fragment if it was added; when the prologue was
			// skipped, the placeholder just receives the screen.
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
					.replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
					.commit();
		}
	};

	Operation1<MultiTouchResults> analyzeOperation = new Operation1<MultiTouchResults>() {
		@Override
		public void perform(MultiTouchResults param) {
			// The parameter is not inspected, because the callback that fired resultEvent already
			// stored the same object in the results field.
			stateMachine.fire(HolderEvent.analyze_finished);
		}
	};

	Operation cancelOperation = new Operation() {
		@Override
		public void perform() {
			Bonsai.d(tag, "cancel");
			EventBus.getDefault().post(results);
			finish();
		}
	};

	Operation exitOperation = new Operation() {
		@Override
		public void perform() {
			Bonsai.d(tag, "end");
			EventBus.getDefault().post(results);
			finish();
		}
	};

	/**
	 * Callback routing: onFinished cancels the test, while onRetry and onDismissed both deliver
	 * results through resultEvent and so end in EXIT.
	 */
	@Override
	public void onFinished(int actionId, ActionResults result) {
		onFragmentCanceled(actionId, (MultiTouchResults) result);
	}

	@Override
	public void onRetry(int actionId, ActionResults result) {
		onFragmentTimeout(actionId, (MultiTouchResults) result);
	}

	@Override
	public void onDismissed(int actionId, ActionResults result) {
		onFragmentFinished(actionId, (MultiTouchResults) result);
	}

	public void onFragmentFinished(int id, MultiTouchResults result) {
		Bonsai.d(tag, "onFragmentFinished");
		// Replaced before firing so that exitOperation posts the fragment's object rather than the
		// one created with the activity.
		this.results = result;
		stateMachine.fire(resultEvent, results);
	}

	public void onFragmentTimeout(int id, MultiTouchResults result) {
		Bonsai.d(tag, "onFragmentTimeout");
		this.results = result;
		// A timeout takes the same path as a normal finish; the timedOut flag the screen sets
		// inside the results is what tells them apart.
		stateMachine.fire(resultEvent, results);
	}


	@Override
	public Class<? extends ActionResults> getResultClass() {
		return MultiTouchResults.class;
	}

	public void onFragmentCanceled(int id, MultiTouchResults result) {
		Bonsai.d(tag, "onFragmentCanceled");
		this.results = result;
		// canceled carries no parameter, so the results reach cancelOperation only through the
		// field assigned just above.
		stateMachine.fire(HolderEvent.canceled);
	}
}
