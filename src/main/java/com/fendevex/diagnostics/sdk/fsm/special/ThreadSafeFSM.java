/*
 * Makes the state machine's event firing usable from several threads by running each fire overload
 * inside one private lock. Each overload unwraps the event and its arguments and hands them to
 * safeFire. safeFire checks the event before passing it on to publicFire, and logs and drops it if
 * the check fails.
 */
package com.fendevex.diagnostics.sdk.fsm.special;

import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters2;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters3;
import com.fendevex.diagnostics.sdk.fsm.Func;
import com.fendevex.diagnostics.sdk.fsm.Operation1;
import com.dordefen.bonsai.Bonsai;

public class ThreadSafeFSM<S, E> extends FSM<S, E> {

    /**
     * Held by all four fire overloads, so only one event per instance is checked and applied at a
     * time.
     */
    private Object mLock = new Object();

    public ThreadSafeFSM(S init, FSMConfiguration<S, E> config) {
        super(init, config);
    }

    public ThreadSafeFSM(S init, Func<S> getter, Operation1<S> setter, FSMConfiguration<S, E> config) {
        super(init, getter, setter, config);
    }

    @Override
    public void fire(E event) {
        synchronized (mLock) {
            safeFire(event);
        }

    }

    @Override
    public <TArg1> void fire(EventWithParameters1<TArg1, S, E> event, TArg1 arg1) {
        synchronized (mLock) {
            safeFire(event.getEvent(), arg1);
        }
    }

    @Override
    public <TArg1, TArg2> void fire(EventWithParameters2<TArg1, TArg2, S, E> event, TArg1 arg1, TArg2 arg2) {
        synchronized (mLock) {
            safeFire(event.getEvent(), arg1, arg2);
        }
    }

    @Override
    public <TArg1, TArg2, TArg3> void fire(EventWithParameters3<TArg1, TArg2, TArg3, S, E> event, TArg1 arg1, TArg2 arg2, TArg3 arg3) {
        synchronized (mLock) {
            safeFire(event.getEvent(), arg1, arg2, arg3);
        }
    }

    /**
     * The canFire check and publicFire both run under the caller's lock, so no other fire can
     * change the state between them. A null event, or one with no permitted transition, is logged
     * under the tag "FSM" and ignored rather than thrown. The one-argument fire passes an empty
     * params array.
     */
    private void safeFire(E event, Object ...params) {
        if (event == null || !canFire(event)) {
            Bonsai.e("FSM", String.format("No valid leaving transitions are permitted from state '%s' for event '%s'. Ignoring this event.", getState(), event));
        } else {
            publicFire(event, params);
        }
    }
}
