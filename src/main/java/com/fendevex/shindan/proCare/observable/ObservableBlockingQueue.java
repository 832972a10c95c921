/*
 * Gives a push-only broadcaster the face of a BlockingQueue: items are never stored, only handed
 * to the current subscribers of an Observable of PressureTokens. Subscribing to getValue() adds
 * the subscriber to a concurrent set, and unsubscribing removes it. add, addAll, put and both
 * offer overloads all go through offer(T), which takes a token from the injected factory, delivers
 * it and releases it, so the factory's capacity limits how many offers run at once. The read
 * methods report an empty queue.
 */
package com.fendevex.shindan.proCare.observable;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;

import com.fendevex.shindan.proCare.backpressure.BackPressureTokenFactory;
import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.core.collection.EmptyIterator;
import com.fendevex.shindan.proCare.error2.ProCareException;
import com.dordefen.bonsai.Bonsai;

import rx.Subscriber;
import rx.Subscription;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ObservableBlockingQueue<T> implements ObservableTokenCollection<T>,
		Closeable,
		BlockingQueue<T> {

	private final rx.Observable<PressureToken<T>> subject;

	private final BackPressureTokenFactory factory;

	private final String name = "ObservableBlockingQueue";

	/**
	 * A concurrent set lets subscribe, unsubscribe and the delivery loops run on different
	 * threads; its iterator is weakly consistent, so a subscriber added during an offer may or may
	 * not get that item.
	 */
	private final Set<Subscriber<? super PressureToken<T>>> subscribers;

	@Inject
	public ObservableBlockingQueue(BackPressureTokenFactory factory) {
		this.subscribers = Collections.newSetFromMap(new ConcurrentHashMap<Subscriber<? super PressureToken<T>>, Boolean>());
		// The OnSubscribe runs once per subscribe call and emits nothing itself, so a subscriber
		// only sees items offered after it joined.
		this.subject = rx.Observable.create(
				new rx.Observable.OnSubscribe() {
					@Override
					public void call(Object subscriber) {
						subscribe((Subscriber<? super PressureToken<T>>) subscriber);
					}

					public void subscribe(final Subscriber<? super PressureToken<T>> subscriber) {
						// The callback's unsubscribe() drops this subscriber from the set, and its isUnsubscribed()
						// always reports false.
						subscriber.add(new Subscription() {
							@Override
							public void unsubscribe() {
								subscribers.remove(subscriber);
							}

							@Override
							public boolean isUnsubscribed() {
								return false;
							}
						});
						subscribers.add(subscriber);
					}
				}
		);
		this.factory = factory;
	}

	@Override
	public rx.Observable<PressureToken<T>> getValue() {
		return subject;
	}

	/* (non-Javadoc)
	 * @see java.io.Closeable#close()
	 */
	@Override
	public void close() throws IOException {
		// close does not empty the set itself; entries leave only through the unsubscribe() callback above.
		for (Subscriber<? super PressureToken<T>> subscriber : subscribers) {
			subscriber.onCompleted();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	@Override
	public boolean add(T item) {
		return offer(item);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Collection#addAll(java.util.Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends T> items) {

		// Items are offered one at a time in iteration order; a failed offer is logged inside
		// offer and the loop goes on, and true is returned either way.
		for (T item : items) {
			offer(item);
		}

		return true;
	}

	@Override
	public void clear() {
		//NOP
	}

	@Override
	public boolean contains(Object o) {
		return false;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	@NonNull
	public Object[] toArray() {
		return new Object[0];
	}

	@Override
	@NonNull
	public Iterator<T> iterator() {
		return new EmptyIterator<>();
	}

	@Override
	public boolean remove(Object o) {
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return false;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return false;
	}

	@Override
	public int size() {
		return 0;
	}

	// Items are not stored: each one is wrapped in an acquired token, pushed to every
	// subscriber and the token is released again.
	@Override
	public boolean offer(T item) {
		try {
			// Waits up to the factory's timeout when all tokens are taken; a timeout or an
			// interrupt arrives as ProCareException and goes to the log-and-return-false path
			// below.
			PressureToken<T> token = factory.acquire(item);
			try {
				for (Subscriber<? super PressureToken<T>> subscriber : subscribers) {
					// onNext runs on the offering thread, so a slow subscriber keeps the token
					// longer and delays this call and any offer waiting for a token.
					subscriber.onNext(token);
				}
			} finally {
				// Releasing in finally returns the token even when a subscriber throws; that
				// runtime exception then reaches the caller unless release itself fails.
				token.release();
			}
			return true;
		}
		catch (ProCareException e) {
			// Acquire and release failures both end here, so false can be returned for an item
			// that subscribers already received.
			Bonsai.e(name, "operation failed!", e);
		}
		return false;
	}

	@Override
	public T remove() throws UnsupportedOperationException {
		return throwUnsupported();
	}

	private T throwUnsupported() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public T poll() {
		return null;
	}

	@Override
	public T peek() {
		return null;
	}

	@Override
	public void put(T item) throws InterruptedException {
		offer(item);
	}

	@Override
	public boolean offer(T item, long timeout, TimeUnit unit) throws InterruptedException {
		// The given timeout is not used; the factory's own timeout bounds the wait.
		return offer(item);
	}

	@Override
	public T take() throws InterruptedException {
		return null;
	}

	@Override
	public T poll(long timeout, TimeUnit unit) throws InterruptedException {
		return null;
	}

	@Override
	public int remainingCapacity() {
		return 0;
	}

	@Override
	@NonNull
	public <T1> T1[] toArray(T1[] array) {
		return null;
	}

	@Override
	public int drainTo(Collection<? super T> c) {
		return 0;
	}

	@Override
	public int drainTo(Collection<? super T> c, int maxElements) {
		return 0;
	}

	@Override
	public T element() {
		return null;
	}

	@Override
	public Collection<T> release() {
		// Returns this same instance, so the result is still the empty-looking, push-only view.
		return this;
	}
}
