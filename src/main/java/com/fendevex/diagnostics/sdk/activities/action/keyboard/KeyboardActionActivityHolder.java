/*
 * Runs a hardware key test as a small state machine: each key to test is shown on its own
 * KeyboardActionFragmentScreen, and the fragment's outcome comes back through the ResultCallback
 * methods, which record it in one KeyboardResultNode and fire the next event. A single key goes
 * CHOOSE_MODE, PERFORM_ACTION, ANALYZE_ACTION, EXIT. A sequence loops through HANDLE_SEQUENCE,
 * PERFORM_ACTION and ANALYZE_ACTION, with keyIndex as the cursor, until every key has been tested.
 * EXIT and CANCEL both post the collected results on the default EventBus and finish the activity.
 * Key presses and the leave-hint are passed on to the current screen and to registered observers.
 */
package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardResultNode;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.KeyboardHelper;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class KeyboardActionActivityHolder extends BaseActivityActionUIHolder implements ResultCallback{
    private final String logTag = "KeyboardActionActivityHolder";
    private enum State {
        ENTRY,
        CHOOSE_MODE, 
        PERFORM_ACTION,
        HANDLE_SEQUENCE,
        ANALYZE_ACTION, 
        CANCEL,
        EXIT
    }

    private enum Event {
        start,
        start_single,
        start_sequence,
        end_sequence,
        perform_single,
        query_sequence,
        action_finished,
        analyze_finished,
        canceled,
        end
    }
    
    private FSM<State, Event> stateMachine;
  
    /**
     * Set only on the normal exit path; once true, onKeyDown stops forwarding keys to the screen.
     */
    private boolean finished;
    private KeyboardInputs inputs;
    /**
     * Root node for the run: each per-key result is added as a child, except on cancel, where the
     * canceled key's node replaces it.
     */
    private KeyboardResultNode results;
    /**
     * The fragment for the key under test; it is replaced on every PERFORM_ACTION entry and is
     * used by onKeyDown.
     */
    private KeyboardActionFragmentScreen currentScreen;
    /**
     * Key codes parsed from inputs.keyCodes in sequence mode; keyIndex is the position of the next
     * one to test.
     */
    private ArrayList<Integer> keySequence = new ArrayList<Integer>();
    private int keyIndex = 0;
    private EventWithParameters1 singleEvent;
    /**
     * Fragments notified from onUserLeaveHint; this is null until onCreate, which is why
     * removeObserver and hasObserver check for null.
     */
    private ArrayList<Refreshable> observers;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bonsai.d(logTag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        // Firing start here enters CHOOSE_MODE, whose entry action reads inputs, so
        // readIntentInputs must already have set it. The Operation fields wired in below are
        // instance initializers, so they already exist when this runs.
        setUpStateMachine();    
        results = new KeyboardResultNode();
        observers = new ArrayList<>();
        finished = false;
    }
    
    @Override
    public void readIntentInputs(Intent intent) {
        if(intent != null) {
            inputs = intent.getParcelableExtra("KeyboardInputs");
            // With multipleKeys set, keyCodes holds a ';'-separated list; otherwise it is one
            // code, parsed later in chooseModeOperation.
            if(inputs.multipleKeys) {
                parseKeySequence(inputs.keyCodes);    
            }      
        }
    }
    
    /**
     * Appends each token as an int, e.g. "24;25" gives [24, 25]. StringTokenizer skips empty
     * tokens, so "24;;25" gives the same list, and a non-numeric token throws
     * NumberFormatException.
     */
    private void parseKeySequence(String keySequence) {
        StringTokenizer st = new StringTokenizer(keySequence, ";");
        while(st.hasMoreElements()) {
            int keyCode = Integer.parseInt(st.nextElement().toString());
            this.keySequence.add(keyCode);
        }
    }
    
   public void setUpStateMachine() {
        FSMConfiguration<State, Event> fsmConfiguration = new FSMConfiguration<State, Event>();
        fsmConfiguration.configure(State.ENTRY).permit(Event.start, State.CHOOSE_MODE);
        fsmConfiguration.configure(State.CHOOSE_MODE)
        .onEntry(chooseModeOperation)
        .permit(Event.start_single, State.PERFORM_ACTION)
        .permit(Event.start_sequence, State.HANDLE_SEQUENCE);
        // Registers start_single as carrying an Integer, so the code passed with fire reaches
        // performOperation's perform(Object) through onEntryFrom.
        singleEvent = fsmConfiguration.setEventParameters(Event.start_single, Integer.class);
        fsmConfiguration.configure(State.PERFORM_ACTION)
        .onEntryFrom(singleEvent, performOperation, Integer.class)
        .permit(Event.action_finished, State.ANALYZE_ACTION)
        .permit(Event.canceled, State.CANCEL);
        fsmConfiguration.configure(State.HANDLE_SEQUENCE)
        .onEntry(sequenceOperation)
        .permit(Event.start_single, State.PERFORM_ACTION)
        .permit(Event.end_sequence, State.ANALYZE_ACTION);
        // ANALYZE_ACTION runs a different entry action depending on the event that led into it:
        // after one key it chooses between exiting and going to the next key, and after the whole
        // sequence it always exits.
        fsmConfiguration.configure(State.ANALYZE_ACTION)
        .onEntryFrom(Event.action_finished, analyzeAfterAction)
        .onEntryFrom(Event.end_sequence, analyzeAfterSequence)
        .permit(Event.analyze_finished, State.EXIT)
        .permit(Event.query_sequence, State.HANDLE_SEQUENCE);
        fsmConfiguration.configure(State.EXIT)
        .onEntryFrom(Event.analyze_finished, finishOperation);
        fsmConfiguration.configure(State.CANCEL)
        .onEntry(cancelOperation);
        stateMachine = new FSM<State, Event>(State.ENTRY, fsmConfiguration);
        stateMachine.fire(Event.start);
    }

    Operation chooseModeOperation = new Operation() {
        @Override
        public void perform() {
            // Single mode parses keyCodes as one integer, e.g. "24" fires start_single with 24;
            // sequence mode hands over to sequenceOperation.
            if(!inputs.multipleKeys) {
                stateMachine.fire(singleEvent, Integer.valueOf(inputs.keyCodes));    
            }else {
                stateMachine.fire(Event.start_sequence);
            }
        }
    };
    
    Operation sequenceOperation = new Operation() {
        @Override
        public void perform() {
            // Trace for [24, 25]: the first entry fires key 24 and moves keyIndex to 1, the second
            // fires 25 and moves it to 2, and the third sees 2 == size and ends the sequence. An
            // empty list ends the sequence on the first entry.
            if(keyIndex == keySequence.size()) {
                Bonsai.d(logTag, "finished sequence");
                stateMachine.fire(Event.end_sequence);
            }else {
                Bonsai.d(logTag, "in sequence, keyIndex= " + keyIndex);
                stateMachine.fire(singleEvent, keySequence.get(keyIndex++));
            }
        }
    };
    
    Operation1 performOperation = new Operation1() {
        @Override
        public void perform(Object keyCode) {
            int keyCodeInt = (Integer)keyCode;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.format(getString(R.string.button_test_description, KeyboardHelper.getKeyInfo(keyCodeInt).name)));
            // Home and Power get an extra paragraph after a blank line, since the fragment detects
            // them only after the user leaves the activity (see its onStop and screen-off
            // receiver).
            if(keyCodeInt == KeyEvent.KEYCODE_HOME || keyCodeInt == KeyEvent.KEYCODE_POWER) {
                stringBuilder.append(".").append("\n\n");
                stringBuilder.append(getString(R.string.button_test_go_back_to_application_description));
            }
            BaseGenericActionParameters params = new BaseGenericActionParameters(getString(R.string.button_test_title),  stringBuilder.toString(), 0);
            // Each key gets a fresh KeyboardResultNode, which the fragment fills and returns
            // through the callbacks.
            currentScreen = KeyboardActionFragmentScreen.newInstance(inputs, new KeyboardResultNode(keyCodeInt), params, keyCodeInt);
            // commitAllowingStateLoss lets the next key's screen be committed even when the
            // transition is triggered from the fragment's onStop after Home. At that point state
            // has been saved, so a plain commit would throw.
            fragmentManager.beginTransaction()
            
            .replace(R.id.fl_frame_activity_fragment_placeholder, currentScreen).commitAllowingStateLoss();
        }
    };
    
    Operation analyzeAfterAction = new Operation() {
        @Override
        public void perform() {
            // After one key, single mode is done; sequence mode returns to HANDLE_SEQUENCE, which
            // either tests the next key or ends.
            if(!inputs.multipleKeys) {
                stateMachine.fire(Event.analyze_finished);
            }else {
                stateMachine.fire(Event.query_sequence);
            }
        }
    };
    
    Operation analyzeAfterSequence = new Operation() {
        @Override
        public void perform() {
            stateMachine.fire(Event.analyze_finished);
        }
    };
    
    Operation finishOperation = new Operation() {
        @Override
        public void perform() {
            // Marks the run as over, so later key presses are no longer forwarded to a screen.
            finished = true;
            EventBus.getDefault().post(results);
            finish();
        }
    };
    
    Operation cancelOperation = new Operation() {
        @Override
        public void perform() {
            // Posts results as onActionCanceled left them, holding only the canceled key's node.
            EventBus.getDefault().post(results);
            finish();
        }
    };

    /**
     * The callbacks are routed as the code shows: onFinished goes to the cancel path, onRetry to
     * the timeout path and onDismissed to the finish path. The fragment calls onFinished on Back,
     * onRetry from its timer and onDismissed after a key is handled.
     */
    @Override
    public void onFinished(int actionId, ActionResults partialResult) {
        onActionCanceled(actionId, (KeyboardResultNode) partialResult);
    }

    @Override
    public void onRetry(int actionId, ActionResults partialResult) {
        onActionTimeout(actionId, (KeyboardResultNode) partialResult);
    }

    @Override
    public void onDismissed(int actionId, ActionResults partialResult) {
        onActionFinished(actionId, (KeyboardResultNode) partialResult);
    }
    
    @Override
    public Class<? extends ActionResults> getResultClass() {
        return KeyboardResultNode.class;
    }

    /**
     * This and onActionTimeout both keep the per-key node as a child and fire action_finished; the
     * node's own flags, such as timedOut and complete, tell the outcomes apart.
     */
    public void onActionFinished(int actionId, KeyboardResultNode partialResult) {
            results.addChild(partialResult);    
       stateMachine.fire(Event.action_finished);
    }
    public void onActionTimeout(int actionId, KeyboardResultNode partialResult) {
        results.addChild(partialResult);  
       stateMachine.fire(Event.action_finished);
    }

    public void onActionCanceled(int actionId, KeyboardResultNode partialResult) {
        // Replaces results rather than appending, so nodes of keys already tested in a sequence
        // are not part of what cancelOperation posts.
        results = partialResult;
        stateMachine.fire(Event.canceled);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        Bonsai.d(logTag, "onKeyDown " + keyCode);
        // Every key press is consumed. It goes to the current screen, whose handleKeyCode always
        // returns true, or it is swallowed when there is no screen or the run has finished. Any
        // key ends the current test, not only the expected one.
        if(!finished){
            if(currentScreen != null){
                return currentScreen.handleKeyCode(keyCode);
            }
        }
        return true;
    }

    public void addObserver(Refreshable observer) {
        observers.add(observer);
    }

    public void removeObserver(Refreshable observer) {
        if(observers != null && observers.contains(observer)){
            observers.remove(observer);
        }else {
            Bonsai.d(logTag, "observer not in list, cannot remove");
        }
    }

    public boolean hasObserver(Refreshable observer) {
        if(observers == null){
            return false;
        }
        return observers.contains(observer);
    }
    
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Bonsai.d(logTag, "in onUserLeaveHint()");
        // Home-key screens register here in onResume and remove themselves in their own
        // onUserLeaveHint.
        for(Refreshable observer : observers) {
            observer.onUserLeaveHint();
        }
    }
}
