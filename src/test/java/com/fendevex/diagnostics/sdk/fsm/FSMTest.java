package com.fendevex.diagnostics.sdk.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.fsm.special.ThreadSafeFSM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A small workflow configured the way the app's WorkFlowEngine and the SDK holders configure theirs. */
@RunWith(RobolectricTestRunner.class)
public class FSMTest {

    enum State { ENTRY, CHECK, AUTHENTICATING, DONE }

    enum Event { start, authenticate, retry, finish }

    private final List<String> log = new ArrayList<>();
    private EventWithParameters1<String, State, Event> authenticateEvent;

    private FSMConfiguration<State, Event> configure() {
        FSMConfiguration<State, Event> config = new FSMConfiguration<>();
        authenticateEvent = config.setEventParameters(Event.authenticate, String.class);
        config.configure(State.ENTRY).permit(Event.start, State.CHECK);
        config.configure(State.CHECK)
                .onEntry(new Operation() {
                    @Override
                    public void perform() {
                        log.add("check");
                    }
                })
                .permit(Event.authenticate, State.AUTHENTICATING);
        config.configure(State.AUTHENTICATING)
                .onEntryFrom(authenticateEvent, new Operation1<String>() {
                    @Override
                    public void perform(String id) {
                        log.add("auth " + id);
                    }
                }, String.class)
                .onEntryFrom(Event.retry, new Operation() {
                    @Override
                    public void perform() {
                        log.add("retry");
                    }
                })
                .permitReentry(Event.retry)
                .permit(Event.finish, State.DONE);
        return config;
    }

    @Test
    public void permittedEventsMoveTheMachineAndRunEntryActions() {
        FSM<State, Event> fsm = new FSM<>(State.ENTRY, configure());

        fsm.fire(Event.start);
        fsm.fire(authenticateEvent, "c-1");
        fsm.fire(Event.retry);

        assertTrue(fsm.isInState(State.AUTHENTICATING));
        assertEquals(Arrays.asList("check", "auth c-1", "retry"), log);
        assertEquals(Arrays.asList(Event.retry, Event.finish), fsm.getPermittedEvents());
        assertFalse(fsm.canFire(Event.start));
    }

    @Test
    public void unpermittedEventThrowsUnlessHandledOrThreadSafe() {
        FSM<State, Event> fsm = new FSM<>(State.ENTRY, configure());
        try {
            fsm.fire(Event.finish);
            fail();
        } catch (IllegalStateException expected) {
        }
        final List<String> unhandled = new ArrayList<>();
        fsm.onUnhandledOperation(new Operation2<State, Event>() {
            @Override
            public void perform(State state, Event event) {
                unhandled.add(state + "/" + event);
            }
        });
        fsm.fire(Event.finish);
        assertEquals(Arrays.asList("ENTRY/finish"), unhandled);

        ThreadSafeFSM<State, Event> safe = new ThreadSafeFSM<>(State.CHECK, configure());
        safe.fire(Event.finish);
        assertEquals(State.CHECK, safe.getState());
    }

    @Test(expected = IllegalStateException.class)
    public void eventArgumentOfTheWrongTypeIsRejected() {
        FSM fsm = new FSM<>(State.CHECK, configure());
        fsm.fire(authenticateEvent, 42);
    }
}
