/*
 * Runs a small state machine that brings mobile data into the on/off state given by the intent's
 * SetMobileDataInputs, then posts a SetMobileDataResults on the EventBus and finishes. onCreate
 * builds the machine and fires start, so the initial check runs at once. If data is already as
 * required it exits with success; otherwise it shows an optional prologue fragment and then opens
 * the system data usage settings. The next onResume after that launch triggers a fresh check that
 * sets success. A prologue denial or a dialog cancel posts the result unchanged and finishes.
 */
package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

/**
 * Activity holder that leads the user to the system data usage settings until mobile data is in the required state.
 */
public class SetMobileDataActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback
{
	private final String logTag = "SetMobileDataPostLollipopActivityHolder";
	/**
	 * Created and started in setUpStateMachine; every Operation and callback below drives it
	 * through fire.
	 */
	private FSM<FsmState, FsmEvent> stateMachine;

	/***
	 * The FSM events
	 */
	private enum FsmEvent
	{
		start, // ENTRY -> CHECK_INITIAL_STATE
		init_state_sufficient, // CHECK_INITIAL_STATE -> EXIT
		init_state_not_sufficient, // CHECK_INITIAL_STATE -> PROLOGUE
		init_state_not_sufficient_skip_prologue, // CHECK_INITIAL_STATE -> PERFORM_ACTION
		prologue_accept, // PROLOGUE -> PERFORM_ACTION
		prologue_deny, // PROLOGUE -> CANCEL
		action_finished, // PERFORM_ACTION -> ANALYZE_ACTION
		analyze_finished, // ANALYZE_ACTION -> EXIT
		canceled, // PROLOGUE / PERFORM_ACTION -> CANCEL
		end
	}

	/***
	 * The FSM states
	 */
	private enum FsmState
	{
		ENTRY,
		CHECK_INITIAL_STATE,
		PROLOGUE,
		PERFORM_ACTION,
		ANALYZE_ACTION,
		CANCEL,
		EXIT
	}

	/* Inputs */
	private SetMobileDataInputs inputs;

	/* Members */
	private boolean resumePending = false;

    /* Helpers */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The one result object posted by both exitOp and cancelOp; onFragmentCanceled replaces it
	 * with the one the dialog supplies.
	 */
	private SetMobileDataResults result = new SetMobileDataResults();

	/**
	 * A finished dialog is treated as a cancel, so it ends in CANCEL rather than being analyzed.
	 */
	@Override
	public void onFinished(int actionId, ActionResults result)
	{
		onFragmentCanceled(actionId, (SetMobileDataResults)result);
	}

	/**
	 * Forwards to onResultDismissed, which is empty, so a retry changes no state.
	 */
	@Override
	public void onRetry(int actionId, ActionResults result)
	{
		onResultDismissed(actionId, (SetMobileDataResults)result);
	}

	/**
	 * Forwards to onResultAccepted, which is also empty.
	 */
	@Override
	public void onDismissed(int actionId, ActionResults result)
	{
		onResultAccepted(actionId, (SetMobileDataResults)result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bonsai.d(logTag, "onCreate");


		setContentView(R.layout.celle__layout_frame_activity);

		// Firing start here runs checkInitialStateOp synchronously, so inputs must already be set
		// from the intent by this point.
		setUpStateMachine();
	}

	/* Inputs */
	@Override
	public void readIntentInputs(Intent intent)
	{
		// With a null intent, inputs stays null and the first check dereferences it.
		if (intent != null)
		{
			inputs = intent.getParcelableExtra("SetMobileDataInputs");
		}
	}

	/**
	 * Transitions are added to the configuration after it is passed to the FSM, and start is fired
	 * only once they are all in place. EXIT and CANCEL permit no events, so each run ends in one
	 * of them.
	 */
	public void setUpStateMachine()
	{
		FSMConfiguration<FsmState, FsmEvent> configuration = new FSMConfiguration<>();
		stateMachine = new FSM<FsmState, FsmEvent>(FsmState.ENTRY, configuration);
		configuration.configure(FsmState.ENTRY).permit(FsmEvent.start, FsmState.CHECK_INITIAL_STATE);
		configuration
			.configure(FsmState.CHECK_INITIAL_STATE)
			.onEntry(checkInitialStateOp)
			.permit(FsmEvent.init_state_sufficient, FsmState.EXIT)
			.permit(FsmEvent.init_state_not_sufficient, FsmState.PROLOGUE)
			.permit(FsmEvent.init_state_not_sufficient_skip_prologue, FsmState.PERFORM_ACTION);

		configuration
			.configure(FsmState.PROLOGUE)
			.onEntry(prologueOp)
			.permit(FsmEvent.prologue_accept, FsmState.PERFORM_ACTION)
			.permit(FsmEvent.prologue_deny, FsmState.CANCEL)
			.permit(FsmEvent.canceled, FsmState.CANCEL);

		configuration
			.configure(FsmState.PERFORM_ACTION)
			.onEntry(performActionOp)
			.permit(FsmEvent.action_finished, FsmState.ANALYZE_ACTION)
			.permit(FsmEvent.canceled, FsmState.CANCEL);

		configuration
			.configure(FsmState.ANALYZE_ACTION)
			.onEntry(analyzeOp)
			.permit(FsmEvent.analyze_finished, FsmState.EXIT);

		configuration.configure(FsmState.EXIT).onEntry(exitOp);
		configuration.configure(FsmState.CANCEL).onEntry(cancelOp);

		// Let's start the state machine
		stateMachine.fire(FsmEvent.start);
	}

	Operation checkInitialStateOp = new Operation()
	{
		@Override
		public void perform()
		{
			Bonsai.d(logTag, "perform()");

			// Example: inputs.enabled is true but data is off, so false != true and the machine
			// leaves this state towards PROLOGUE or PERFORM_ACTION.
			if (NetworkInfoHelper.isDataAvailable() == inputs.enabled)
			{
				Bonsai.d(logTag, "initial mobile data state is as required - exiting");
				result.success = true;
				stateMachine.fire(FsmEvent.init_state_sufficient);
			}
			else
			{
				Bonsai.d(logTag, "initial mobile data state is NOT as required - starting");
				// When showPrologue is false, the user goes straight to the settings screen.
				stateMachine.fire(showPrologue ? FsmEvent.init_state_not_sufficient : FsmEvent.init_state_not_sufficient_skip_prologue);
			}
		}
	};

	Operation prologueOp = new Operation()
	{
		@Override
		public void perform()
		{
			Bonsai.d(logTag, "in prologue");

			boolean dataState = NetworkInfoHelper.isDataAvailable();
			StringBuilder message = new StringBuilder();
            // The message has two lines, one for the current state and one for the target. For
            // example, with data on and enabled false, it joins description_1_on, a newline and
            // description_2_off.
            message.append(dataState ? getString(R.string.mobile_data_test_prologue_description_1_on) : getString(R.string.mobile_data_test_prologue_description_1_off))
                    .append("\n")
                    .append(inputs.enabled ? getString(R.string.mobile_data_test_prologue_description_2_on) : getString(R.string.mobile_data_test_prologue_description_2_off));

            MessageFragment fragment = MessageFragment.newInstance( MessageType.PROLOGUE,
																	getString(R.string.connectivity_mobile_data_test_title),
                                                                    message.toString(),
																	new View.OnClickListener()
																	{
																		@Override
																		public void onClick(View v)
																		{
																			Bonsai.d(logTag, "accepted");
																			stateMachine.fire(FsmEvent.prologue_accept);
																		}
																	},
																	new View.OnClickListener()
																	{
																		@Override
																		public void onClick(View v)
																		{
																			Bonsai.d(logTag, "denied");
																			result.hasUserCanceled = true;
																			stateMachine.fire(FsmEvent.prologue_deny);
																		}
																	},
																	SetMobileDataActionActivityHolder.this,
																	result /* Result */ );

			// The accept listener fires prologue_accept. The deny listener marks hasUserCanceled
			// before firing prologue_deny, so the posted result records the refusal.
			fragment.setNegativeText(getString(R.string.no));

			fragmentManager
				.beginTransaction()
				.add(R.id.fl_frame_activity_fragment_placeholder, fragment)
				.commit();
		}
	};

	Operation performActionOp = new Operation()
	{
		@Override
		public void perform()
		{
			Bonsai.d(logTag, "action()");

			// Posting to the main looper defers the launch to a later message, so it runs after
			// this onEntry and its fire call have returned.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The SDK context is used rather than this activity, so FLAG_ACTIVITY_NEW_TASK
					// is required to start an activity.
					DiagnosticsSDK.getContext().startActivity(intent);

					// Set only after the launch, so the onResume that follows return from settings
					// advances the machine. Earlier resumes, such as the first one after onCreate,
					// do nothing.
					resumePending = true;
				}
			});
		}
	};

	Operation analyzeOp = new Operation()
	{
        @Override
		public void perform()
		{
			Bonsai.d(logTag, "in analyze");

            boolean dataAvailable = NetworkInfoHelper.isDataAvailable();

			// The state is read again here because the user may have changed it in settings.
			// success is true only if it now equals inputs.enabled.
			result.success = (dataAvailable == inputs.enabled);

			stateMachine.fire(FsmEvent.analyze_finished);
		}
	};

	Operation exitOp = new Operation()
	{
        @Override
		public void perform()
		{
			Bonsai.d(logTag, "in end");

			// Subscribers receive the result object itself and then the activity closes.
			EventBus.getDefault().post(result);
			finish();
		}
	};

	Operation cancelOp = new Operation()
	{
        @Override
		public void perform()
		{
			Bonsai.d(logTag, "in cancel");

		// The result is posted as it stands: success is untouched here, and hasUserCanceled is set
		// only by the prologue deny path.
		EventBus.getDefault().post(result);
			finish();
		}
	};

	@Override
	public Class<? extends ActionResults> getResultClass()
	{
		return SetMobileDataResults.class;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Bonsai.d(logTag, "in onResume()");

		if (resumePending)
		{
			stateMachine.fire(FsmEvent.action_finished);
			// The flag is cleared after firing, so a later resume will not repeat action_finished.
			resumePending = false;
		}
	}

	/* Dialog callback */
	public void onFragmentCanceled(int actionId, SetMobileDataResults result)
	{
		Bonsai.d(logTag, "onFragmentCanceled");

		// Save the result and fire.
		this.result = result;

		stateMachine.fire(FsmEvent.canceled);
	}

	public void onResultAccepted(int actionId, SetMobileDataResults result) { }
	public void onResultDismissed(int actionId, SetMobileDataResults result) { }
}
