package com.fendevex.shindan.support;

import rx.Subscriber;

/**
 * Hands a value to a subscriber that is still subscribed, and completes it when asked.
 */
public class ObserverNotifier {

    public static <T> void notifyObserver(Subscriber<? super T> subscriber, T value, boolean complete) {
        if (subscriber == null || subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onNext(value);
        if (complete) {
            subscriber.onCompleted();
        }
    }
}
