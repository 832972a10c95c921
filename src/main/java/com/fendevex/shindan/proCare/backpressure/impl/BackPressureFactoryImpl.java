/*
 * Limits how many PressureTokens can be held at once with a bounded blocking queue of integer
 * tokens. The constructor fills the queue with capacity tokens numbered from zero. acquire takes
 * one, waiting at most timeoutMillis, and wraps it with the caller's value in a BackPressureToken
 * that shares this same queue. Releasing that token puts its number back, which lets a waiting
 * acquire go on.
 */
package com.fendevex.shindan.proCare.backpressure.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.backpressure.BackPressureTokenFactory;
import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.error2.ProCareException;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class BackPressureFactoryImpl<T> implements BackPressureTokenFactory<T> {

	private final BlockingQueue<Integer> tokens;

	private final long timeoutMillis;

	private final String name = "BackPressuredFactoryImpl";

	public BackPressureFactoryImpl(int capacity, long timeoutMillis) {
		List<Integer> indexes = new ArrayList<Integer>(capacity);

		// the queue starts full: one token per slot of capacity
		for (int index = 0; index < capacity; index++) {
			indexes.add(new Integer(index));
		}
		// With capacity 3 the queue starts as 0, 1, 2 and is full; a capacity below 1 makes
		// ArrayBlockingQueue throw IllegalArgumentException, and the non-fair mode does not serve
		// waiting threads in arrival order.
		this.tokens = new ArrayBlockingQueue<Integer>(capacity, false, indexes);
		this.timeoutMillis = timeoutMillis;
	}

	/* (non-Javadoc)
	 * @see com.fendevex.shindan.proCare.backpressure.BackPressureTokenFactory#acquire(java.lang.Object)
	 */
	@Override
	public @NonNull <T> PressureToken<T> acquire(@Nullable T value) throws ProCareException {
		// peek only reads the next free token for the log line, or null when all are taken; it
		// reserves nothing.
		Bonsai.d(name, "acquiring token: " + tokens.peek());

		try {
			Integer token = tokens.poll(timeoutMillis, TimeUnit.MILLISECONDS);
			// null means no token became free within timeoutMillis; with capacity 2 and two tokens
			// still held, a third acquire ends here.
			if (token == null) {
				throw new ProCareException("token acquisition timeout");
			}

			return new BackPressureToken<T>(tokens, timeoutMillis, token, value);
		}
		catch (InterruptedException e) {
			throw new ProCareException("token acquisition failure", e);
		}
	}

}
