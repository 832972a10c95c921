/*
 * Concrete ErrorObserver whose callbacks only log. Direct events and events relayed from an
 * upstream observer each write a debug line, and failures that are Exceptions are also logged at
 * error level. Forwarding to next observers and token release stay in the inherited onData.
 */
package com.fendevex.shindan.proCare.observer.data;

import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.core.error.ProCareError;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.rule.policy.RulePolicy;
import com.dordefen.bonsai.Bonsai;

import rx.Scheduler;

/**
 * Instance error observer manager to handle error objects coming through the queue
 */
public class DataErrorObserver extends ErrorObserver{
    /**
     * Log tag value
     */
    final private String tag = "DataErrorObserver";

    /**
     * Error observer constructor to manage basic data collection & computation routes
     */
    public DataErrorObserver(ObservableTokenCollection<ProCareError> queueToken,
                             Scheduler subscribeScheduler,
                             Scheduler observeScheduler,
                             RulePolicy rulePolicy,
                             @Nullable ErrorObserver... nextObservers) {
        // This class's field initializers run only after this call returns, yet tag is still
        // usable in callbacks fired during it, because a final field with a constant initializer
        // is a compile-time constant.
        super(queueToken, subscribeScheduler, observeScheduler, rulePolicy, nextObservers);
    }

    @Override
    public void onReceiveErrorFailed(Throwable error) {
        Bonsai.d(tag, "onReceiveErrorFailed");
        // Only Exception subclasses reach the error log, so an Error such as OutOfMemoryError
        // leaves just the debug line.
        if ((error != null) &&
                (error instanceof Exception)) {
            Bonsai.e(tag, "onReceiveErrorFailed", (Exception) error);
        }
    }

    @Override
    public void onReceiveError(PressureToken<ProCareError> data) {
        Bonsai.d(tag, "onReceiveError: " + data.getValue());
    }

    @Override
    public void onObserverCompleted() {
        Bonsai.d(tag, "onObserverCompleted");
    }

    @Override
    public void onObserverCompletedPropagated(ErrorObserver observer) {
        Bonsai.d(tag, "onObserverCompletedPropagated: " + observer);
    }

    @Override
    public void onReceiveErrorPropagated(ErrorObserver observer, PressureToken<ProCareError> data) {
        // Logs the whole token rather than its value, under the same prefix as a direct receive.
        Bonsai.d(tag, "onReceiveError: " + data);
    }

    @Override
    public void onReceiveErrorFailurePropagated(ErrorObserver observer, Throwable error) {
        Bonsai.d(tag, "onReceiveErrorFailurePropagated");
        if ((error != null) &&
                (error instanceof Exception)) {
            Bonsai.e(tag, "onReceiveErrorFailurePropagated", (Exception) error);
        }
    }
}
