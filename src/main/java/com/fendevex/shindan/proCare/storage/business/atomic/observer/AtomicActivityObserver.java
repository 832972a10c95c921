/*
 * Receives atomic-activity elements from AtomicActivityStorage and republishes each as a Payload
 * on a PublishSubject, buffering them while the socket is down. The constructor samples the
 * connection state and subscribes to NetworkSession, and onComplete builds the element subscriber
 * and registers it with the storage. onMessage tracks socket events and replays the buffer on
 * reconnect. onActivitySet names the set being sent, and the payload that empties that set gets
 * priority 1.
 */
package com.fendevex.shindan.proCare.storage.business.atomic.observer;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.proCare.layers.network.MessageListener;
import com.fendevex.shindan.proCare.layers.network.NetworkEvent;
import com.fendevex.shindan.proCare.layers.network.NetworkEventType;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AtomicActivityObserver implements ActivityCallback<List<String>>, MessageListener {
	private final String tag = "AAStorageObserver";
	private Subscriber<AtomicActivityElement> subscriber;
	private boolean registered;
	/**
	 * Volatile so that a change made in onMessage is seen by the next onNext read on any thread.
	 */
	private volatile boolean connected;

	private final AtomicActivityStorage storage;

	private AtomicActivitySet runningSet;
	private Payload<List<AtomicActivityElement>> payload;
	private Map<Integer, List<String>> mapping;
	private Set<Integer> allowedCodes;
	private rx.subjects.PublishSubject<Payload> subject = rx.subjects.PublishSubject.create();

	private final int capacity = 25;
	private BlockingQueue<AtomicActivityElement> queue = new LinkedBlockingQueue<>();
	private List<String> completedUuids;

	@Override
	public rx.subjects.PublishSubject getListener() {
		return subject;
	}


	public AtomicActivityObserver(AtomicActivityStorage storage) {
		this.storage = storage;
		// The queue is bounded at 25, so enqueue blocks the calling thread until a send or replay
		// removes an element.
		queue = new LinkedBlockingQueue<AtomicActivityElement>(capacity);
		allowedCodes = new HashSet<>();
		allowedCodes.add(4300);
		completedUuids = new ArrayList<>();
		connected = checkConnection();
		Bonsai.d(tag, "addListener");
		registered = NetworkSession.getInstance().subscribe(7, this);
	}



	private void createSubscriber(Subscriber<AtomicActivityElement> subscriber) {
		this.subscriber = new Subscriber<AtomicActivityElement>() {
			@Override
			public void onCompleted() {
				Bonsai.d(tag, "onCompleted");
			}

			@Override
			public void onError(Throwable throwable) {
				Bonsai.e(tag, "onError", throwable);
			}

			@Override
			public void onNext(AtomicActivityElement element) {
				// Every element is queued first and only forwarded while the socket is connected.
				enqueue(element);
				Bonsai.d(tag, "isConnectedToserver() " + isConnected());
				if (isConnected()) {
					// Locking the class object serializes this block across all observer
					// instances, including a replay racing a fresh onNext.
					synchronized (AtomicActivityObserver.class) {
						// Removed again because it is being sent now. Only elements that arrive
						// while disconnected stay queued. An element already taken from the queue
						// by another thread is sent by that thread instead.
						if (queue.remove(element) && element instanceof AtomicActivityBase) {
							List<AtomicActivityElement> atomicActivities = new ArrayList<>(1);
							atomicActivities.add(element);

							// Members are matched by uuid; the first match is removed from the
							// running set and its uuid is recorded in completedUuids.
							if (runningSet != null && !runningSet.getAtomicActivities().isEmpty()) {
								Iterator<AtomicActivityElement> iterator = runningSet.getAtomicActivities().iterator();
								while (iterator.hasNext()) {
									AtomicActivityElement currentElement = iterator.next();
									if (currentElement.uuid.equals(element.uuid)) {
										completedUuids.add(currentElement.uuid);
										iterator.remove();
										break;
									}
								}
							}

							payload = new Payload<>(
									atomicActivities,
									Payload.PayloadType.ATOMIC_ACTIVITIES);
							// Example: with a running set of A and B, sending A leaves [B] and a
							// default-priority payload. Sending B empties the set, clears
							// runningSet and marks that payload priority 1.
							if (runningSet != null && runningSet.getAtomicActivities().isEmpty()) {
								Bonsai.d(tag, "finished running aaSet!");
								runningSet = null;
								payload.priority = 1;
							}
							subject.onNext(payload);
						}
					}
				}
			}
		};
	}

	private boolean checkConnection() {
		return NetworkSession.getInstance().isConnected();
	}


	private void enqueue(AtomicActivityElement element) {
		try {
			// If interrupted, the trace is printed and the element is never queued, so the remove
			// in onNext fails and it is not sent.
			queue.put(element);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean isConnected() {
		return connected;
	}

	@Override
	public void onComplete() {
		// The subscriber is built and registered here rather than in the constructor, so the
		// storage gets it only after load has delivered the mapping. A second call registers
		// another subscriber.
		createSubscriber(subscriber);
		storage.addListener(subscriber);
	}

	@Override
	public void onMapResult(Map<Integer, List<String>> mapping) {
		this.mapping = mapping;
	}

	@Override
	public void onActivitySet(AtomicActivitySet activitySet) {
		// A null or empty set is only logged, and any set already running stays in place.
		if (activitySet == null ||
				activitySet.getAtomicActivities() == null ||
				activitySet.getAtomicActivities().isEmpty()) {
			Bonsai.e(tag, "setCurrentRunningAASet: set is null OR aa list is null or empty!");
		} else {
			this.runningSet = activitySet;
		}
	}

	@Override
	public void onMessage(String message, Object body) {
		// body must be a NetworkEvent, or this throws ClassCastException. Other event types only
		// log.
		if (NetworkEventType.SocketDisconnected == ((NetworkEvent) body).getType()) {
			connected = false;
		} else if (NetworkEventType.SocketConnected == ((NetworkEvent) body).getType()) {
			connected = true;
			flushQueue();
		}
		Bonsai.d(tag, "IsSocketIOConnected: " + connected);
	}

	// Replays the elements that were queued while the socket was disconnected.
	private void flushQueue() {
		// The queue can be non-empty only after onComplete has built the subscriber, because only
		// its onNext enqueues. onNext puts each taken element back and removes it again to send
		// it. If the socket drops mid-replay, the loop stops and that element stays queued.
		while (isConnected() && !queue.isEmpty()) {
			try {
				subscriber.onNext(queue.take());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
