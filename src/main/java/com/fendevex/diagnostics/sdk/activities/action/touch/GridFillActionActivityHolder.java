/*
 * Runs the grid-fill touch test as a small state machine that swaps fragments in one placeholder
 * frame. onCreate builds the machine and at once fires start or skip_prologue according to
 * showPrologue, so either the prologue message or the grid screen appears straight away. The
 * prologue buttons and the three ResultCallback methods fire events that carry a GridFillResults
 * through PERFORM_ACTION and ANALYZE_ACTION to EXIT, or to CANCEL. The EXIT entry actions and the
 * CANCEL entry action each post the result on the default EventBus and finish the activity. The
 * result field is handed to each fragment, and whatever a fragment reports back replaces it.
 */
package com.fendevex.diagnostics.sdk.activities.action.touch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.touch.GridFillResults;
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
 * Implements ResultCallback so that the fragments it creates can report to it; each callback is
 * turned into a state machine event through one of the onFragment methods.
 */
public class GridFillActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback
{
    private final String tag = "GridFillActivityHolder";
    /**
     * Read from the caller's intent and left null when readIntentInputs receives no intent; passed
     * unchanged to the grid screen, which takes its timeout from it.
     */
    private ActionInputsWithTimeout inputs;
    /**
     * Created up front so the prologue's deny button has an object to flag before any fragment
     * reports; the grid screen is given this same instance.
     */
    private GridFillResults result = new GridFillResults();

    /**
     * Typed trigger for action_finished, set in setUpStateMachine; firing it with a
     * GridFillResults hands that object to analyzeOperation.
     */
    private EventWithParameters1 actionFinishedEvent;
    private FSM<GridFillState, GridFillEvent> stateMachine;

    /**
     * onFinished goes to onFragmentCanceled and ends in CANCEL, while onRetry and onDismissed both
     * fire action_finished and pass through ANALYZE_ACTION to EXIT.
     */
    @Override
    public void onFinished(int actionId, ActionResults result)
    {
        // The cast requires the reported object to be a GridFillResults; any other ActionResults
        // subtype throws ClassCastException.
        onFragmentCanceled(actionId, (GridFillResults) result);
    }

    @Override
    public void onRetry(int actionId, ActionResults result)
    {
        onFragmentTimeout(actionId, (GridFillResults) result);
    }

    @Override
    public void onDismissed(int actionId, ActionResults result)
    {
        onFragmentFinished(actionId, (GridFillResults) result);
    }

    /**
     * PROLOGUE and PERFORM_ACTION can both move to CANCEL; EXIT is entered either from a denied
     * prologue or after analysis.
     */
    private enum GridFillState
    {
        ENTRY,
        PROLOGUE,
        PERFORM_ACTION,
        ANALYZE_ACTION,
        EXIT,
        CANCEL
    }

    private enum GridFillEvent
    {
        start,
        skip_prologue,
        prologue_accept,
        prologue_deny,

        action_finished,

        analyze_finished,

        end,
        cancel
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(tag, "onCreate");
        // The layout must provide the fl_frame_activity_fragment_placeholder frame that every
        // operation puts its fragment into.
        setContentView (R.layout.celle__layout_frame_activity);

        // Must run after setContentView, because the first event fired inside it commits a
        // fragment into the placeholder.
        setUpStateMachine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Bonsai.d(tag, "onDestroy");
    }

    @Override
    public void readIntentInputs(Intent intentFromTheCaller)
    {
        if(intentFromTheCaller != null)
        {
            inputs = intentFromTheCaller.getParcelableExtra("ActionInputsWithTimeout");
        }
    }

    public void setUpStateMachine()
    {
        FSMConfiguration<GridFillState, GridFillEvent> fsmConfig = new FSMConfiguration<GridFillState, GridFillEvent>();

        // ENTRY has no entry action; it only decides whether the prologue is shown.
        fsmConfig.configure(GridFillState.ENTRY)
                .permit(GridFillEvent.start, GridFillState.PROLOGUE)
                .permit(GridFillEvent.skip_prologue, GridFillState.PERFORM_ACTION);

        fsmConfig.configure(GridFillState.PROLOGUE)
                .onEntry(prologueOperation)
                .permit(GridFillEvent.prologue_accept, GridFillState.PERFORM_ACTION)
                .permit(GridFillEvent.prologue_deny, GridFillState.EXIT)
                .permit(GridFillEvent.cancel, GridFillState.CANCEL);

        fsmConfig.configure(GridFillState.PERFORM_ACTION)
                .onEntry(actionOperation)
                .permit(GridFillEvent.action_finished, GridFillState.ANALYZE_ACTION)
                .permit(GridFillEvent.cancel, GridFillState.CANCEL);
        
        // Must be declared before the ANALYZE_ACTION configuration, which registers its entry
        // action against this typed event.
        actionFinishedEvent = fsmConfig.setEventParameters(GridFillEvent.action_finished, GridFillResults.class);
        fsmConfig.configure(GridFillState.ANALYZE_ACTION)
                .onEntryFrom(actionFinishedEvent, analyzeOperation, GridFillResults.class)
                .permit(GridFillEvent.analyze_finished, GridFillState.EXIT);

        // The two entry actions post and finish alike and differ only in the message they log.
        fsmConfig.configure(GridFillState.EXIT)
                .onEntryFrom(GridFillEvent.prologue_deny, endAfterPrologueOperation)
                .onEntryFrom(GridFillEvent.analyze_finished, endAfterAnalyzeOperation);


        fsmConfig.configure(GridFillState.CANCEL)
                .onEntry(cancelOperation);

        stateMachine = new FSM<GridFillState, GridFillEvent>(GridFillState.ENTRY, fsmConfig);
        // When showPrologue is false the machine goes straight to PERFORM_ACTION, and the grid
        // screen is shown without any message.
        stateMachine.fire(showPrologue ? GridFillEvent.start : GridFillEvent.skip_prologue);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return GridFillResults.class;
    }

    Operation prologueOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "prologue");
            MessageType msgType = MessageType.PROLOGUE;
            String title = getString(R.string.touch_test_title);
            String msg = getString(R.string.touch_test_grid_fill_prologue_combined);
            View.OnClickListener onPositiveClicked = new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Bonsai.d(tag, "accepted");
                    stateMachine.fire(GridFillEvent.prologue_accept);
                }
            };
            View.OnClickListener onNegativeClicked = new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Bonsai.d(tag, "denied");
                    // Flagged before firing, so the result posted by the EXIT entry action already
                    // records that the user refused.
                    result.hasUserCanceled = true;
                    stateMachine.fire(GridFillEvent.prologue_deny);
                }
            };

            // Passing this holder and the result lets the message fragment report through the same
            // ResultCallback methods as the grid screen.
            MessageFragment fragment = MessageFragment.newInstance(msgType, title, msg, onPositiveClicked, onNegativeClicked, GridFillActionActivityHolder.this, result);
            // Added rather than replaced because nothing sits in the placeholder yet; the grid
            // screen later replaces this fragment.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
                    .add(R.id.fl_frame_activity_fragment_placeholder, fragment)
                    .commit();
        }
    };

    Operation actionOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "action");
            // Hands over the same result object, which the screen keeps in a static field and
            // fills in before reporting back.
            GridFillActionFragmentScreen screen = GridFillActionFragmentScreen.newInstance (inputs, result);

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit)
                    .replace(R.id.fl_frame_activity_fragment_placeholder, screen)
                    .commit();
        }
    };
    Operation1 analyzeOperation = new Operation1()
    {
        @Override
        public void perform(Object value) {
            // The FSM passes the action_finished parameter as Object; it is the result given to
            // onFragmentFinished or onFragmentTimeout.
            analyze((GridFillResults) value);
        }

        public void analyze(GridFillResults value)
        {
            Bonsai.d(tag, "analyze");

            // No analysis happens here: the state is left at once, so entering ANALYZE_ACTION
            // leads straight into EXIT, and the result is posted and the activity finished within
            // this call.
            stateMachine.fire(GridFillEvent.analyze_finished);
        }
    };

    public void onFragmentFinished(int actionId, GridFillResults result)
    {
        Bonsai.d(tag, "onFragmentFinished");
        // The reported object replaces the field so the EXIT entry action posts what the fragment
        // filled in.
        this.result = result;
        stateMachine.fire(actionFinishedEvent, this.result);
    }

    public void onFragmentTimeout(int actionId, GridFillResults result)
    {
        Bonsai.d(tag, "onFragmentTimeout");
        this.result = result;
        // A timeout takes the same path as a filled grid; only the timedOut flag set by the screen
        // tells the two apart in the posted result.
        stateMachine.fire(actionFinishedEvent, this.result);
    }

    public void onFragmentCanceled(int actionId, GridFillResults result)
    {
        Bonsai.d(tag, "onFragmentCanceled");
        this.result = result;
        // cancel is permitted only from PROLOGUE and PERFORM_ACTION; the result stored just above
        // is what cancelOperation posts.
        stateMachine.fire(GridFillEvent.cancel);
    }

    Operation endAfterAnalyzeOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "endFromAnalyze");
            // Subscribers receive the GridFillResults object itself, and the activity closes right
            // after it is posted.
            EventBus.getDefault().post (result);
            finish();
        }
    };

    Operation endAfterPrologueOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "endFromPrologue");
            EventBus.getDefault().post (result);
            finish();
        }
    };

    Operation cancelOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(tag, "cancel");
            EventBus.getDefault().post (result);
            finish();
        }
    };
}
