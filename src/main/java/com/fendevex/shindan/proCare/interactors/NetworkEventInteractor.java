/*
 * Turns messages from the shared NetworkSession into a stream of WorkflowEvent values. Each
 * subscription to execute registers its own listener on session channel 7, along with the two
 * storage observers from BusinessStorageManager. The listener keeps only "networkEvent" messages
 * that have a body, maps their type through mapNetworkEvent and hands any non-null result to
 * ObserverNotifier. A subscriber's teardown removes its listener from channel 7, and unsubscribe
 * on the interactor clears the base subscriptions before calling connect on the session.
 */
package com.fendevex.shindan.proCare.interactors;

import android.support.annotation.NonNull;

import com.fendevex.shindan.proCare.interactors.base.BaseInteractor;
import com.fendevex.shindan.proCare.workflow.model.WorkflowEvent;
import com.fendevex.shindan.proCare.layers.network.MessageListener;
import com.fendevex.shindan.proCare.layers.network.NetworkEvent;
import com.fendevex.shindan.proCare.layers.network.NetworkEventType;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.storage.business.BusinessStorageManager;
import com.fendevex.shindan.support.ObserverNotifier;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

public class NetworkEventInteractor extends BaseInteractor<WorkflowEvent, BaseInteractor.Empty> {

    public NetworkEventInteractor(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        super(subscribeScheduler, observeScheduler);
    }

    @NonNull
    @Override
    public Observable<WorkflowEvent> execute(Empty empty) {
        return subscribeNetworkEvents();
    }

    private Observable<WorkflowEvent> subscribeNetworkEvents() {
        return Observable.create(new Observable.OnSubscribe(){

            // Raw OnSubscribe: the subscriber arrives as Object and is cast back before subscribe
            // runs.
            @Override
            public void call(Object subscriber) {
                this.subscribe((Subscriber<? super WorkflowEvent>) subscriber);
            }

            public void subscribe(Subscriber<? super WorkflowEvent> subscriber) {
                // The lambda captures this subscriber, so every subscription gets a distinct
                // listener and its events reach only the subscriber that registered it.
                MessageListener listener = (messageId, body) -> {
                    this.onEvent(subscriber, messageId, body);
                };
                // The teardown is attached before registering, so unsubscribing this subscriber
                // removes exactly its own listener from channel 7.
                subscriber.add(rx.subscriptions.Subscriptions.create(() -> {
                    unregister(listener);
                }));
                NetworkSession.getInstance().subscribe(7, listener);
                NetworkSession.getInstance().subscribe(7, (MessageListener)BusinessStorageManager.getInstance().getAaStorageObserver());
                NetworkSession.getInstance().subscribe(7, (MessageListener)BusinessStorageManager.getInstance().getUserSelectionStorageObserver());
            }

            private void onEvent(Subscriber subscriber, String messageId, Object body) {
                // messageId must be non-null for contentEquals; a non-null body under this id is
                // cast to NetworkEvent, and a null body is ignored.
                if(messageId.contentEquals("networkEvent") && body != null) {
                    NetworkEvent networkEvent = (NetworkEvent)body;
                    WorkflowEvent event = mapNetworkEvent(networkEvent);
                    // Types that mapNetworkEvent does not handle give null and are dropped without
                    // notifying.
                    if(event != null) {
                        ObserverNotifier.notifyObserver(subscriber, event, false);
                    }

                }
            }

            private void unregister(MessageListener listener) {
                NetworkSession.getInstance().unsubscribe(7, listener);
            }
        });
    }


    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // connect is called only after the base subscriptions are cleared, so subscribers are
        // detached first.
        NetworkSession.getInstance().connect();
    }

    /**
     * Paired types share a code: NetworkConnectionEstablished and SocketConnected give 0,
     * SocketDisconnected and NetworkConnectionInterrupted give 1, NetworkConnectionReestablished
     * gives 2 and NetworkConnectionTimeout gives 3; a null type or any other value returns null.
     */
    private WorkflowEvent mapNetworkEvent(NetworkEvent networkEvent) {
        NetworkEventType eventType = networkEvent.getType();
        if (eventType != null) {
            switch (eventType) {
                case NetworkConnectionEstablished:
                case SocketConnected: {
                    return new WorkflowEvent(0);
                }
                case SocketDisconnected:
                case NetworkConnectionInterrupted: {
                    return new WorkflowEvent(1);
                }
                case NetworkConnectionReestablished: {
                    return new WorkflowEvent(2);
                }
                case NetworkConnectionTimeout: {
                    return new WorkflowEvent(3);
                }
            }
        }
        return null;
    }
}
