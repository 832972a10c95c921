/*
 * Base for use cases that turn a Request into an Observable of Response. Subclasses supply
 * execute. subscribeTo runs it on the subscribe scheduler, delivers on the observe scheduler and
 * keeps the resulting Subscription in a CompositeSubscription, which unsubscribe and
 * isUnsubscribed both act on.
 */
package com.fendevex.shindan.proCare.interactors.base;

import android.support.annotation.NonNull;

import rx.functions.Actions;
import rx.Observable;
import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;
import rx.Subscription;

public abstract class BaseInteractor<Response, Request> implements Subscription {

    public static final Empty EMPTY = new Empty();

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    private CompositeSubscription subscriptions;

    public BaseInteractor(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.subscriptions = new CompositeSubscription();
    }

    @NonNull
    public abstract Observable<Response> execute(Request request);

    public void subscribeTo(Request request, Subscriber<Response> subscriber) {
        this.subscriptions.add(execute(request)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(subscriber));
    }

    public void subscribeWith(Request request, rx.functions.Action1<? super Response> onSuccess, rx.functions.Action1<Throwable> onError) {
        // The ActionSubscriber gets an empty completion action, so only values and errors reach
        // the callers.
        this.subscribeTo(request, new rx.internal.util.ActionSubscriber(onSuccess, onError, Actions.empty()));
    }

    @Override
    public boolean isUnsubscribed() {
        // Answers from the same subscriptions holder that unsubscribe acts on, inverting the result of its
        // hasSubscriptions().
        return !this.subscriptions.hasSubscriptions();
    }

    @Override
    public void unsubscribe() {
        // clear, unlike CompositeSubscription.unsubscribe, leaves the composite usable, so
        // subscribeTo still works after this; isUnsubscribed then reports true until the next
        // subscription.
        this.subscriptions.clear();
    }

    /**
     * Request type for interactors that take no input.
     */
    public static final class Empty {

    }

}
