package com.fendevex.shindan.proCare.observer;

import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.core.error.ProCareError;
import com.fendevex.shindan.proCare.rule.policy.RulePolicy;
import com.fendevex.shindan.proCare.error2.ProCareException;
import com.dordefen.bonsai.Bonsai;

import rx.Scheduler;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Main error observer manager to handle error objects coming through the queue
 */
public abstract class ErrorObserver implements rx.Observer<PressureToken<ProCareError>> {

    /**
     * The constructor assigns this field from the queue token.
     */
    @Inject
    @Named("observable_queue")
    rx.Observable<PressureToken<ProCareError>> observableQueue;

    final private String tag = "ErrorObserver";

    /**
     * Error collection to manage related tokens
     */
    final private Collection<ProCareError> errors;

    /**
     * schedulers to define subscribe & observe contexts of the queue
     */
    private Scheduler subscribeScheduler, observeScheduler;

    /**
     * Rule policy deciding whether received errors are propagated to the next observers
     */
    RulePolicy rulePolicy;

    /**
     * Observers the received errors are propagated to
     */
    ErrorObserver[] nextObservers;

    /**
     * Error observer constructor to manage basic data collection & computation routes
     */
    public ErrorObserver(ObservableTokenCollection<ProCareError> queueToken,
                         Scheduler subscribeScheduler,
                         Scheduler observeScheduler,
                         RulePolicy rulePolicy,
                         @Nullable ErrorObserver... nextObservers) {
        // The value is read from the token before release is called on it.
        observableQueue = queueToken.getValue();
        errors = queueToken.release();
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.rulePolicy = rulePolicy;
        this.nextObservers = nextObservers;
        // This runs before the subclass constructor body, but after rulePolicy and nextObservers
        // are assigned above, so a token delivered at once already finds them.
        this.observableQueue
                .subscribeOn(this.subscribeScheduler)
                .observeOn(this.observeScheduler)
                .subscribe(this);
    }

    @Override
    public void onNext(PressureToken<ProCareError> value) {
        // Every received token goes through onData.
        onData(value);
    }

    @Override
    public void onCompleted() {
        // Completion is handled locally first, then each downstream observer is told which
        // observer completed.
        onObserverCompleted();
        if (nextObservers != null) {
            if (nextObservers.length > 0) {
                for (int i = 0; i < nextObservers.length; i++) {
                    nextObservers[i].onObserverCompletedPropagated(this);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Failures follow the same order: handle locally, then forward the same throwable to every
        // downstream observer.
        onReceiveErrorFailed(e);
        if (nextObservers != null) {
            if (nextObservers.length > 0) {
                for (int i = 0; i < nextObservers.length; i++) {
                    nextObservers[i].onReceiveErrorFailurePropagated(this, e);
                }
            }
        }
    }

    /**
     * Handles a token received from the queue
     */
    public void onData(PressureToken<ProCareError> data) {
        // notify & check receive event
        onReceiveError(data);

        // propogate received token through related observers
        if (nextObservers != null) {
            Collection<ProCareError> collection;
            if (nextObservers.length > 0) {
                // The token is passed to the policy (which matches its value) as a one-element
                // array. A null or empty result means downstream observers are skipped for this
                // token.
                collection = rulePolicy.apply(new PressureToken[]{data});
                if ((collection != null) &&
                        !collection.isEmpty()) {
                    for (int i = 0; i < nextObservers.length; i++) {
                        nextObservers[i].onReceiveErrorPropagated(this, data);
                    }
                }

                // consume delivered token
                try {
                    // The token is released whether or not the policy matched, but only when there
                    // is at least one downstream observer. A failing release is logged and does
                    // not stop processing.
                    data.release();
                } catch (ProCareException e) {
                    Bonsai.e(tag, "error!", e);
                }
            }
        }
    }

    /**
     * onReceiveError event notification to managed observer nodes
     */
    public abstract void onReceiveError(PressureToken<ProCareError> data);

    /**
     * onObserverCompleted event notification other observer instances by internal observer instance
     */
    public abstract void onObserverCompletedPropagated(ErrorObserver observer);

    /**
     * onReceiveError event notification other observer instances by internal observer instance
     */
    public abstract void onReceiveErrorPropagated(ErrorObserver observer, PressureToken<ProCareError> data);

    /**
     * onReceiveErrorFailed event notification other observer instances by internal observer instance
     */
    public abstract void onReceiveErrorFailurePropagated(ErrorObserver observer, Throwable error);

    /**
     * onObserverCompleted event notification to managed observer nodes
     */
    public abstract void onObserverCompleted();

    /**
     * onReceiveErrorFailed event notification to managed observer nodes
     */
    public abstract void onReceiveErrorFailed(Throwable error);
}
