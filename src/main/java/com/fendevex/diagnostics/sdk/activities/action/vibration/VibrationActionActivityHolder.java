/*
 * Runs a vibration check as a small state machine inside one activity. Firing start shows the
 * vibration fragment. The fragment's callbacks store its result and fire either action_finished,
 * which carries the result, or canceled. The analysis step then either shows an epilogue message
 * or goes straight to EXIT, depending on the showEpilogue flag read by the base class. EXIT and
 * CANCEL both post the stored result on the default EventBus and finish the activity.
 */
package com.fendevex.diagnostics.sdk.activities.action.vibration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.vibration.VibrationUiResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class VibrationActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback
{

    /**
     * ENTRY only permits start, and EXIT and CANCEL permit no events, so reaching either of them
     * ends the flow.
     */
    private enum VibrationActionState
    {
        ENTRY, PERFORM_ACTION, ANALYZE_ACTION, EPILOGUE, CANCEL, EXIT
    }

    /**
     * setUpStateMachine fires start. analyzeAction fires show_epilogue and end, the epilogue
     * buttons fire the accept and deny events, and the fragment callbacks fire the rest.
     */
    private enum VibrationActionEvent
    {
        start, action_finished, show_epilogue, epilogue_accepted, epilogue_denied, canceled, end
    }

    private final String tag  = "VibrationActionActivityHolder";

    private FSM<VibrationActionState, VibrationActionEvent> stateMachine;
    /**
     * Null until the first fragment callback. Each callback stores it before firing, so the
     * epilogue buttons and the exit and cancel operations read the latest value.
     */
    private VibrationUiResults                              result;
    /**
     * Filled by readIntentInputs during the base onCreate, before setUpStateMachine runs, and
     * handed on to the fragment.
     */
    private ActionInputsWithTimeout                            inputs;

    /**
     * The parameterized form of action_finished. Firing it with a result is what runs
     * analyzeAction on entry to ANALYZE_ACTION.
     */
    private EventWithParameters1 actionFinishedEvent;

    /**
     * Entry operation of PERFORM_ACTION. It puts the fragment in the placeholder with a fresh
     * VibrationUiResults. It relies on fragmentManager, which the base onCreate sets before start
     * is fired.
     */
    Operation                                       performAction  = new Operation()
                                                                   {

                                                                       @Override
                                                                       public void perform()
                                                                       {
                                                                           String title = getString(R.string.vibration_test_title);
                                                                           String description = getString(R.string.vibration_test_description);

                                                                           BaseGenericActionParameters parameters = new BaseGenericActionParameters(title, description, 0);
                                                                           VibrationActionFragmentScreen fragmentScreen = VibrationActionFragmentScreen.newInstance(inputs, new VibrationUiResults(), parameters);

                                                                           fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragmentScreen).commit();

                                                                       }
                                                                   };

    /**
     * Ignores its argument and branches only on showEpilogue: true goes to EPILOGUE, false goes
     * directly to EXIT.
     */
    Operation1                                      analyzeAction  = new Operation1()
                                                                   {

                                                                       @Override
                                                                       public void perform(Object object)
                                                                       {
                                                                           stateMachine.fire(showEpilogue ? VibrationActionEvent.show_epilogue : VibrationActionEvent.end);
                                                                       }
                                                                   };

    /**
     * Entry operation of EPILOGUE. Both buttons record hasUserAccepted on the stored result and
     * then lead to EXIT, so the result is posted whichever one is pressed.
     */
    Operation                                       epilogueAction = new Operation()
                                                                   {

                                                                       @Override
                                                                       public void perform()
                                                                       {
                                                                           final MessageType messageType = MessageType.EPILOGUE;
                                                                           final String titleText = getString(R.string.vibration_test_title);
                                                                           final String messageText = getString(R.string.vibration_test_epilogue);
                                                                           final View.OnClickListener onPositiveButtonClickListener = new View.OnClickListener()
                                                                           {

                                                                               @Override
                                                                               public void onClick(View v)
                                                                               {
                                                                                   Bonsai.d(tag, "accepted");
                                                                                   // Set before firing, so the result that EXIT posts
                                                                                   // already carries the answer.
                                                                                   result.hasUserAccepted = true;

                                                                                   stateMachine.fire(VibrationActionEvent.epilogue_accepted);
                                                                               }
                                                                           };
                                                                           final View.OnClickListener onNegativeButtonClickListener = new View.OnClickListener()
                                                                           {

                                                                               @Override
                                                                               public void onClick(View v)
                                                                               {
                                                                                   Bonsai.d(tag, "denied");
                                                                                   result.hasUserAccepted = false;
                                                                                   stateMachine.fire(VibrationActionEvent.epilogue_denied);
                                                                               }
                                                                           };

                                                                           MessageFragment fragment = MessageFragment.newInstance(messageType, titleText, messageText, onPositiveButtonClickListener, onNegativeButtonClickListener,
                                                                                   VibrationActionActivityHolder.this, result);

                                                                           fragmentManager.beginTransaction().replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
                                                                       }
                                                                   };

    /**
     * Shared by all three events that enter EXIT.
     */
    Operation                                       exitAction     = new Operation()
                                                                   {

                                                                       @Override
                                                                       public void perform()
                                                                       {
                                                                           EventBus.getDefault().post(result);
                                                                           finish();
                                                                       }
                                                                   };

    /**
     * When reached from the fragment's back press, the posted result already has hasUserCanceled
     * set.
     */
    Operation                                       cancelAction   = new Operation()
                                                                   {

                                                                       @Override
                                                                       public void perform()
                                                                       {
                                                                           EventBus.getDefault().post(result);
                                                                           finish();
                                                                       }
                                                                   };

    /**
     * The base class instantiates this with newInstance to seed its exception handler, so it needs
     * an accessible no-argument constructor.
     */
    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return VibrationUiResults.class;
    }

    /**
     * setContentView must come before setUpStateMachine, because firing start places a fragment in
     * a container from this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }

    /**
     * Called from the base onCreate. With no intent, or no extra under this key, inputs stays
     * null.
     */
    @Override
    public void readIntentInputs(Intent intent)
    {
        if (intent != null)
        {
            inputs = intent.getParcelableExtra(ActionInputsWithTimeout.class.getSimpleName());
        }
    }

    /**
     * All transitions are configured before the FSM is built, and then start is fired. One path, a
     * timeout with the epilogue enabled: start, action_finished, show_epilogue, epilogue_accepted,
     * then EXIT. A back press in PERFORM_ACTION or EPILOGUE fires canceled and reaches CANCEL.
     */
    public void setUpStateMachine()
    {
        FSMConfiguration config = new FSMConfiguration();

        config.configure(VibrationActionState.ENTRY).permit(VibrationActionEvent.start, VibrationActionState.PERFORM_ACTION);
        config.configure(VibrationActionState.PERFORM_ACTION).onEntry(performAction).permit(VibrationActionEvent.action_finished, VibrationActionState.ANALYZE_ACTION).permit(VibrationActionEvent.canceled, VibrationActionState.CANCEL);

        // Must exist before ANALYZE_ACTION is configured, because its onEntryFrom is keyed on this
        // event object.
        actionFinishedEvent =
                config.setEventParameters(VibrationActionEvent.action_finished, VibrationUiResults.class);

        config.configure(VibrationActionState.ANALYZE_ACTION).onEntryFrom(actionFinishedEvent, analyzeAction, VibrationUiResults.class).permit(VibrationActionEvent.show_epilogue, VibrationActionState.EPILOGUE)
                .permit(VibrationActionEvent.end, VibrationActionState.EXIT);

        config.configure(VibrationActionState.EPILOGUE).onEntry(epilogueAction).permit(VibrationActionEvent.epilogue_accepted, VibrationActionState.EXIT)
                .permit(VibrationActionEvent.epilogue_denied, VibrationActionState.EXIT)
                .permit(VibrationActionEvent.canceled, VibrationActionState.CANCEL);

        config.configure(VibrationActionState.EXIT).onEntryFrom(VibrationActionEvent.epilogue_accepted, exitAction).onEntryFrom(VibrationActionEvent.epilogue_denied, exitAction)
                .onEntryFrom(VibrationActionEvent.end, exitAction);

        config.configure(VibrationActionState.CANCEL).onEntry(cancelAction);

        // The machine starts in ENTRY, which has no entry operation.
        stateMachine = new FSM<VibrationActionState, VibrationActionEvent>(VibrationActionState.ENTRY, config);
        stateMachine.fire(VibrationActionEvent.start);
    }

    /**
     * The fragment sends this on back press, and it is routed to the cancel handler. A result of
     * another type would fail the cast.
     */
    @Override
    public void onFinished(int actionId, ActionResults result)
    {
        onActionCanceled(actionId, (VibrationUiResults) result);
    }

    /**
     * The fragment sends this when its timeout fires, and it is handled as success.
     */
    @Override
    public void onRetry(int actionId, ActionResults result)
    {
        onActionSucceeded(actionId, (VibrationUiResults) result);
    }

    /**
     * The fragment sends this from onActionResult, and it also ends in action_finished.
     */
    @Override
    public void onDismissed(int actionId, ActionResults result)
    {
        onActionFinished(actionId, (VibrationUiResults) result);
    }

    /**
     * The result is stored and also sent as the event parameter.
     */
    public void onActionFinished(int actionId, VibrationUiResults result)
    {
        this.result = result;
        stateMachine.fire(actionFinishedEvent, this.result);
    }

    public void onActionSucceeded(int actionId, VibrationUiResults result)
    {
        this.result = result;
        stateMachine.fire(actionFinishedEvent, this.result);
    }

    /**
     * Fires plain canceled, which only PERFORM_ACTION and EPILOGUE permit.
     */
    public void onActionCanceled(int actionId, VibrationUiResults result)
    {
        this.result = result;
        stateMachine.fire(VibrationActionEvent.canceled);
    }

}
