/*
 * Runs the motion sensor test as a state machine and sends its results back over the default
 * EventBus. onCreate sets the layout and builds the machine, then fires start, which enters
 * PERFORM_ACTION and shows either the tilt fragment or the shake fragment, chosen by
 * inputs.tiltScreen. The fragment reports back through ResultCallback. A dismiss or a retry stores
 * the results and fires the typed action_finished event, which passes through ANALYZE_ACTION to
 * EXIT. A finish call fires canceled, which goes to CANCEL. EXIT and CANCEL both post the stored
 * results field and close the activity, so each callback must set results before it fires an
 * event.
 */
package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.content.Intent;
import android.os.Bundle;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

public class MotionSensorActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback
{
    private final String TAG = "MotionSensorActionActivityHolder";
    /**
     * Set by readIntentInputs from the "MotionSensorsInputs" extra and stays null if the intent is
     * null; performAction dereferences it, so it must be set before setUpStateMachine fires start.
     */
    private MotionSensorsInputs inputs;
    /**
     * Holds the results last handed over by a fragment callback; exitAction and cancelAction post
     * this field.
     */
    private MotionSensorsResults results;
    //-------------------------------------------------------------------------- FSM
    private FSM<MotionSensorActionActivityHolder.State, MotionSensorActionActivityHolder.Event> fsm;
    /**
     * Form of action_finished that carries a MotionSensorsResults argument, created in
     * setUpStateMachine; the finish and timeout callbacks fire it so the results reach
     * analyzeAction.
     */
    private EventWithParameters1<MotionSensorsResults, State, Event> finishedEvent;

    /**
     * ENTRY is the starting state and PERFORM_ACTION shows the test screen. ANALYZE_ACTION moves
     * straight on, and EXIT and CANCEL have no outgoing transitions.
     */
    private enum State
    {
        ENTRY,
        //states
        PERFORM_ACTION,
        ANALYZE_ACTION,
        CANCEL,
        EXIT,
    }

    private enum Event
    {
        start,
        //events
        action_finished,
        analyze_finished,
        canceled,
        end,
    }

    //-------------------------------------------------------------------------- Operations
    Operation performAction = new Operation()
    {
        @Override
        public void perform()
        {
            // Each branch gives its fragment a fresh MotionSensorsResults. newInstance stores it
            // in the static field shared by the sensor fragments.
            if (inputs.tiltScreen)
            {
                BaseGenericActionParameters actionParameters = new BaseGenericActionParameters(
                        getString(R.string.sensors_motion_test_title),
                        getString(R.string.sensors_motion_test_description),
                        0);
                MotionSensorActionTiltFragmentScreen fragment = MotionSensorActionTiltFragmentScreen.newInstance(inputs,
                                                                                                                 new MotionSensorsResults(),
                                                                                                                 actionParameters);
                // replace removes whatever fragment is in the placeholder frame and slides the new
                // one in from right to left.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_to_left_enter,
                                                                       R.anim.right_to_left_exit).replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
            }
            else
            {
                BaseGenericActionParameters actionParameters = new BaseGenericActionParameters(
                        getString(R.string.sensors_motion_test_title),
                        getString(R.string.sensors_shake_test_description),
                        0);
                MotionSensorActionShakeFragmentScreen fragment = MotionSensorActionShakeFragmentScreen.newInstance(inputs,
                                                                                                                   new MotionSensorsResults(),
                                                                                                                   actionParameters);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_to_left_enter,
                                                                       R.anim.right_to_left_exit).replace(R.id.fl_frame_activity_fragment_placeholder, fragment).commit();
            }

        }
    };

    /**
     * Ignores its argument and fires analyze_finished from inside the entry action, so
     * ANALYZE_ACTION goes to EXIT within the same fire call.
     */
    Operation1<MotionSensorsResults> analyzeAction = new Operation1<MotionSensorsResults>()
    {
        @Override
        public void perform(MotionSensorsResults results)
        {
            fsm.fire(Event.analyze_finished);
        }
    };

    Operation exitAction = new Operation()
    {
        @Override
        public void perform()
        {
            // return to previous activity
            EventBus.getDefault().post(results);
            // Closes the activity after posting, so a subscriber to MotionSensorsResults gets the
            // outcome.
            finish();
        }
    };

    Operation cancelAction = new Operation()
    {
        @Override
        public void perform()
        {
            // Posts results with the flags the fragment set, such as hasUserCanceled or timedOut,
            // the same way the exit path does.
            EventBus.getDefault().post(results);
            finish();
        }
    };
    //--------------------------------------------------------------------------

    @Override
    public void onFinished(int actionId, ActionResults results)
    {
        // The fragment calls onFinished from onBackPressed, on a back press or the skip button, so
        // it takes the cancel path.
        onActionCanceled(actionId, (MotionSensorsResults) results);
    }

    @Override
    public void onRetry(int actionId, ActionResults results)
    {
        // The fragment calls onRetry when its timer ticks; the timeout path ends like a normal
        // finish.
        onActionTimeout(actionId, (MotionSensorsResults) results);
    }

    @Override
    public void onDismissed(int actionId, ActionResults results)
    {
        // The fragment calls onDismissed from onActionResult, which is the normal finish.
        onActionFinished(actionId, (MotionSensorsResults) results);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// USECASE //

    /**
     * called when the caller activity calls this one
     *
     * @param savedInstanceState - from android
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bonsai.d(TAG, "onCreate");
        // The layout is set before the machine starts, because firing start runs performAction at
        // once and commits a fragment transaction.
        setContentView(R.layout.celle__layout_frame_activity);
        setUpStateMachine();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// INPUTS //

    @Override
    public void readIntentInputs(Intent intent)
    {
        if (intent != null)
        {
            this.inputs = intent.getParcelableExtra("MotionSensorsInputs");
        }
    }

    public void setUpStateMachine()
    {
        // The transitions run start then perform, then either action_finished to analyze and
        // analyze_finished to exit, or canceled to cancel.
        FSMConfiguration<State, Event> config = new FSMConfiguration<>();

        config.configure(State.ENTRY)
              .permit(Event.start, State.PERFORM_ACTION);

        config.configure(State.PERFORM_ACTION)
              .onEntry(performAction)
              .permit(Event.action_finished, State.ANALYZE_ACTION)
              .permit(Event.canceled, State.CANCEL);

        // Must be registered before ANALYZE_ACTION's onEntryFrom, which takes this typed event to
        // pass the results into analyzeAction.
        finishedEvent = config.setEventParameters(Event.action_finished, MotionSensorsResults.class);

        config.configure(State.ANALYZE_ACTION)
              .onEntryFrom(finishedEvent, analyzeAction, MotionSensorsResults.class)
              .permit(Event.analyze_finished, State.EXIT);

        config.configure(State.EXIT)
              .onEntryFrom(Event.analyze_finished, exitAction);

        config.configure(State.CANCEL)
              .onEntry(cancelAction);

        this.fsm = new FSM<>(State.ENTRY, config);
        // Fires start right away: ENTRY goes to PERFORM_ACTION, whose entry action shows the test
        // fragment.
        this.fsm.fire(Event.start);
    }

    @Override
    public Class<? extends ActionResults> getResultClass()
    {
        return MotionSensorsResults.class;
    }

    public void onActionFinished(int actionId, MotionSensorsResults results)
    {
        this.results = results;
        // From PERFORM_ACTION this leads through ANALYZE_ACTION to EXIT, which posts this.results.
        this.fsm.fire(this.finishedEvent, this.results);
    }

    public void onActionTimeout(int actionId, MotionSensorsResults results)
    {
        this.results = results;
        // A timeout ends on the same exit path as a finish; only the fragment's timedOut flag
        // tells them apart.
        this.fsm.fire(this.finishedEvent, this.results);
    }

    public void onActionCanceled(int actionId, MotionSensorsResults results)
    {
        this.results = results;
        // canceled carries no argument, and cancelAction reads the field, so the assignment must
        // come first.
        this.fsm.fire(Event.canceled);
    }
}
