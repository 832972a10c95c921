/*
 * Runs the contrast test as a small state machine: it shows the contrast image fragment, waits for
 * that fragment's outcome, optionally asks an epilogue question, then posts the results on the
 * default EventBus and finishes. onCreate builds and starts the machine at once, so the image
 * fragment is placed during creation. The fragment's three ResultCallback calls are mapped to
 * machine events: a touch or a timeout both fire the parameterised timed-out event toward
 * POST_ACTION, while a back press fires cancel. Each handler replaces the results field with the
 * fragment's instance, and the epilogue buttons and final operations work on that object.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.ContrastActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class ContrastActionActivityHolder extends BaseActivityActionUIHolder implements  ResultCallback
{
    private final String logTag = "ContrastActionActivityHolder";
    /**
     * Replaced by the fragment's own instance in each onFragment handler, so the object posted at
     * the end is the one the fragment filled, plus the epilogue's accept flag.
     */
    private ContrastActionResults results = new ContrastActionResults();

    private ActionInputsWithTimeout inputs;

    //FSM
    private enum ContrastActionState
    {
        ENTRY,
        DISPLAY_CONTRAST_IMAGE,
        POST_ACTION,
        EPILOGUE,
        CANCEL,
        END
    }

    private enum ContrastActionEvent
    {
        start,
        cancel,
        display_image_timed_out,
        show_epilogue,
        epilogue_accept,
        epilogue_deny,
        end
    }

    /**
     * Created in configureFSM; every handler below fires into it, so they rely on onCreate having
     * run first.
     */
    private FSM<ContrastActionState, ContrastActionEvent> fsm;
    /**
     * Handle returned by setEventParameters for display_image_timed_out; firing it with a results
     * object is how the touch and timeout outcomes enter the machine.
     */
    private EventWithParameters1 resultEvent;

    @Override
    public void onFinished(int actionId, ActionResults results)
    {
        // The names cross over here: the contrast fragment sends onFinished on back press, so it
        // is handled as a cancel.
        onFragmentCanceled(actionId, (ContrastActionResults)results);
    }

    @Override
    public void onRetry(int actionId, ActionResults results)
    {
        // onRetry is sent by the contrast fragment's timer, so it is handled as a timeout.
        onFragmentTimeout(actionId, (ContrastActionResults)results);
    }


    @Override
    public void onDismissed(int actionId, ActionResults results)
    {
        // onDismissed is sent on a touch of the contrast image, so it is handled as the normal
        // finish.
        onFragmentFinished(actionId, (ContrastActionResults)results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(logTag, "onCreate");
        // The layout must be set before configureFSM, because firing start immediately replaces
        // the fragment placeholder inside it.
        this.setContentView(R.layout.celle__layout_frame_activity);

        configureFSM();
    }

    @Override
    public void readIntentInputs(Intent intent)
    {
        if (intent != null)
        {
            // A null intent leaves inputs as it was; displayOperation later hands this value to
            // the fragment, whose getDelay reads its timeout.
            inputs = intent.getParcelableExtra("ActionInputsWithTimeout");
        }
    }

    /* config fsm */
    public void configureFSM()
    {
        Bonsai.d(logTag, "configureFSM");
        //create a configuration object
        FSMConfiguration<ContrastActionState, ContrastActionEvent> config = new FSMConfiguration<ContrastActionState, ContrastActionEvent>();

        //create a list of states and config them
        //top-level Entry (initial) state
        config.configure(ContrastActionState.ENTRY).permit(ContrastActionEvent.start, ContrastActionState.DISPLAY_CONTRAST_IMAGE);
        // Registers display_image_timed_out as an event that carries a ContrastActionResults
        // argument; both a touch and a timeout fire it, so both lead to POST_ACTION.
        resultEvent = config.setEventParameters(ContrastActionEvent.display_image_timed_out, ContrastActionResults.class);

        //display image
        config.configure(ContrastActionState.DISPLAY_CONTRAST_IMAGE).onEntry(displayOperation).permit(ContrastActionEvent.display_image_timed_out, ContrastActionState.POST_ACTION).permit(ContrastActionEvent.cancel, ContrastActionState.CANCEL);

        //post action
        config.configure(ContrastActionState.POST_ACTION).onEntry(postActionOperation).permit(ContrastActionEvent.show_epilogue, ContrastActionState.EPILOGUE).permit(ContrastActionEvent.end, ContrastActionState.END);

        //epilogue
        config.configure(ContrastActionState.EPILOGUE).onEntry(epilogueOperation).permit(ContrastActionEvent.epilogue_accept, ContrastActionState.END).permit(ContrastActionEvent.epilogue_deny, ContrastActionState.END).permit(ContrastActionEvent.cancel, ContrastActionState.CANCEL);

        //cancel state. will finish the activity
        config.configure(ContrastActionState.CANCEL).onEntry(cancelOperation);

        //end state. will finish the activity
        config.configure(ContrastActionState.END).onEntry(endOperation);

        // The machine starts in ENTRY and start moves it to DISPLAY_CONTRAST_IMAGE, whose entry
        // runs displayOperation; the operation fields are instance initialisers, so they are
        // already set when onCreate calls this method.
        fsm = new FSM<ContrastActionState, ContrastActionEvent>(ContrastActionState.ENTRY, config);
        fsm.fire(ContrastActionEvent.start);
    }


    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return ContrastActionResults.class;
    }

    /* operations */
    Operation displayOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(logTag, "displayContrastImage");
            // Title and description come from string resources and reach the fragment through its
            // arguments along with inputs.
            BaseGenericActionParameters params = new BaseGenericActionParameters(getString(R.string.contrast_test_title),
                    getString(R.string.contrast_test_description), 0);

            ContrastActionFragmentScreen fragment = ContrastActionFragmentScreen.newInstance(inputs, params);
            // replace swaps out whatever fragment occupies the placeholder, so the image screen
            // and the epilogue share one slot.
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
                    .commit();
        }
    };

    Operation postActionOperation = new Operation()
    {
        @Override
        public void perform()
        {
            // Picks the next state from the base class's showEpilogue flag: true leads to
            // EPILOGUE, false goes straight to END without a question.
            fsm.fire(showEpilogue ? ContrastActionEvent.show_epilogue : ContrastActionEvent.end);
        }
    };

    Operation epilogueOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(logTag, "epilogue");

            //create message fragment
            MessageType type = MessageType.EPILOGUE;

            String title = getString(R.string.contrast_test_title);
            String desc = getString(R.string.contrast_test_epilogue_description);

            View.OnClickListener positiveListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(logTag, "accepted");
                    // Sets the flag on the current results field, which by now is the fragment's
                    // instance, before moving to END.
                    results.hasUserAccepted = true;
                    fsm.fire(ContrastActionEvent.epilogue_accept);
                }
            };

            View.OnClickListener negativeListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bonsai.d(logTag, "denied");
                    results.hasUserAccepted = false;
                    fsm.fire(ContrastActionEvent.epilogue_deny);
                }
            };


            // The holder is passed as the ResultCallback together with results, so anything
            // MessageFragment reports through onFinished reaches onFragmentCanceled and fires
            // cancel, which EPILOGUE permits.
            MessageFragment fragment = MessageFragment.newInstance(type, title, desc,
                    positiveListener,
                    negativeListener,
                    ContrastActionActivityHolder.this,
                    results);

            //place it in layout
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
                    .commit();
        }
    };

    Operation cancelOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(logTag, "cancel");
            // Cancel and end post the same kind of object; receivers tell them apart by its flags,
            // such as hasUserCanceled and hasUserAccepted.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    Operation endOperation = new Operation()
    {
        @Override
        public void perform()
        {
            Bonsai.d(logTag, "end");
            EventBus.getDefault().post(results);
            // finish follows the post, and END permits no further events, so this is the last step
            // of the machine.
            finish();
        }
    };

    //FRAGMENT RESULT HANDLING
    public void onFragmentFinished(int actionId, ContrastActionResults injectedResults)
    {
        Bonsai.d(logTag, "onFragmentFinished: results.isContrastImageDisplayed: " + injectedResults.isContrastImageDisplayed);
        this.results = injectedResults;
        // Fires the parameterised event with the injected results; the timeout handler below does
        // the same, so the two differ only in their log line.
        fsm.fire(resultEvent, results);
    }

    public void onFragmentTimeout(int actionId, ContrastActionResults injectedResults)
    {
        Bonsai.d(logTag, "onFragmentTimeout results.isContrastImageDisplayed:" + injectedResults.isContrastImageDisplayed);
        this.results = injectedResults;
        fsm.fire(resultEvent, results);
    }

    public void onFragmentCanceled(int actionId, ContrastActionResults injectedResults)
    {
        Bonsai.d(logTag, "onFragmentCanceled results.isContrastImageDisplayed:" + injectedResults.isContrastImageDisplayed);
        this.results = injectedResults;
        // Cancel carries no parameter, but the fragment's results are still kept in the field, so
        // cancelOperation posts them with the cancel flag the fragment set.
        fsm.fire(ContrastActionEvent.cancel);
    }
}
