/*
 * Relays stored selections as USER_SELECTION payloads on a PublishSubject and holds them in a
 * bounded queue while the socket is down. The constructor reads the current connection state and
 * subscribes to NetworkSession socket events with key 7. onComplete must be called afterwards to
 * create the subscriber and attach it to SelectionStorage. A SocketConnected event flushes the
 * queue back through that same subscriber.
 */
package com.fendevex.shindan.proCare.storage.observer;

import com.fendevex.shindan.proCare.callback.KeyedCallback;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.network.MessageListener;
import com.fendevex.shindan.proCare.layers.network.NetworkEvent;
import com.fendevex.shindan.proCare.layers.network.NetworkEventType;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.dordefen.bonsai.Bonsai;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UserSelectionObserver implements KeyedCallback<List<String>>, MessageListener {
    /**
     * With 25 selections waiting, put in enqueue blocks the storing thread until one is removed.
     */
    private final int capacity = 25;
    private final String tag = "UserSelectionStorageObserver";

    private BlockingQueue<UserSelection> queue;

    /**
     * Written by onMessage and read by the subscriber and flushQueue; volatile makes each write
     * visible to other threads at once.
     */
    private volatile boolean connected;
    private boolean registered;

    private rx.subjects.PublishSubject<Payload<List<UserSelection>>> subject = rx.subjects.PublishSubject.create();
    private Payload<List<UserSelection>> result;
    private Map<Integer, List<String>> selectionMap;
    private Subscriber<UserSelection> subscriber;

    private final SelectionStorage storage;

    public UserSelectionObserver(SelectionStorage storage) {
        this.storage = storage;
        queue = new LinkedBlockingQueue<>(capacity);
        connected = this.checkConnection();
        Bonsai.d(tag, "addListener");
        registered = NetworkSession.getInstance().subscribe(7, this);
    }

    private void createSubscriber(Subscriber<UserSelection> listener) {
        subscriber = new Subscriber<UserSelection>() {
            @Override
            public void onNext(UserSelection selection) {
                // Queue first; only dequeued and published while connected
                enqueue(selection);

                Bonsai.d(tag,"isConnectedToserver() " + isConnected());
                Bonsai.d(tag, "mCorrelationId " + selection.correlationId);

                if (isConnected()) {
                    synchronized (UserSelectionObserver.class) {
                        // remove returns false once the selection is no longer queued, so only the
                        // caller that removes it publishes it.
                        if (queue.remove(selection)) {
                            List<UserSelection> list = new ArrayList<>(1);
                            list.add(selection);
                            result = new Payload<>(list, Payload.PayloadType.USER_SELECTION);
                            subject.onNext(result);
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    private boolean checkConnection() {
        return NetworkSession.getInstance().isConnected();
    }

    private void enqueue(UserSelection selection) {
        // If interrupted while waiting for room, the selection is never queued and so is never
        // published.
        try {
            queue.put(selection);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private boolean isConnected () {
        return connected;
    }

    /**
     * Consumers subscribe here; being a PublishSubject, it gives each subscriber only payloads
     * published after it subscribed.
     */
    @Override
    public rx.subjects.PublishSubject getListener() {
        return subject;
    }

    /**
     * Until this runs, no selection reaches this observer, and flushQueue needs the subscriber it
     * creates.
     */
    @Override
    public void onComplete() {
        createSubscriber(subscriber);
        storage.subscribe(subscriber);
    }

    @Override
    public void onMapResult(Map<Integer, List<String>> selectionMap) {
        this.selectionMap = selectionMap;
    }

    @Override
    public void onMessage(String from, Object content) {
        // The content is cast to NetworkEvent; events of other types leave connected unchanged but
        // are still logged.
        if (NetworkEventType.SocketDisconnected == ((NetworkEvent)content).getType())
            connected = false;
        else if (NetworkEventType.SocketConnected == ((NetworkEvent)content).getType()) {
            connected = true;
            // connected is set before flushing because flushQueue and the subscriber publish only
            // while it is true.
            flushQueue();
        }
        Bonsai.d(tag, "IsSocketIOConnected: " + connected);
    }

    // Re-delivers the selections queued while the socket was disconnected
    private void flushQueue() {
        // Example: while disconnected, A and B are stored and both wait in the queue. On connect,
        // A is taken, and onNext puts it back behind B, removes it and publishes [A]. B follows in
        // the same way, and the loop stops on an empty queue.
        while (connected && !queue.isEmpty()) {
            try {
                subscriber.onNext(queue.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
