/*
 * Serializable request that carries a payload plus retry bookkeeping. reset sets state New, no
 * send time, zero attempts, a ten-second timeout and at most three attempts. transition counts
 * each move into Sent or Resent against that limit and records the time from elapsedRealtime.
 * Moves into other states are always accepted.
 */
package com.fendevex.shindan.proCare.layers.network;

import android.os.SystemClock;

import java.io.Serializable;

public abstract class RetryableRequest<T> implements Serializable {

    private long sentTime;
    private int attempts;
    private long timeoutMillis;

    private long maxAttempts;

    private RequestState state = RequestState.New;

    protected T payload;

    public T createPayload() {
        return null;
    }

    public T getPayload() {
        return payload;
    }

    private void reset() {
        state = RequestState.New;
        sentTime = -1;
        attempts = 0;
        timeoutMillis = 10 * 1000L;
        maxAttempts = 3;
    }



    public enum RequestState {
        New, Pending, Enqueued, Sent, Acked, Resent, Failed
    }

    public RetryableRequest() {
        reset();
    }



    /**
     * Example with maxAttempts 3: one Sent and two Resent succeed, and a fourth send returns false
     * with state and attempts unchanged; canRetry is then false.
     */
    public boolean transition(RequestState newState) {
        switch (newState) {
            case Resent:
            case Sent:
                if (attempts >= maxAttempts) {
                    return false;
                }
                attempts++;
                sentTime = SystemClock.elapsedRealtime();
                break;
            default:
                break;
        }
        state = newState;
        return true;
    }

    public boolean canRetry() {
        return attempts < maxAttempts;
    }

}
