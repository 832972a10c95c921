/*
 * Holds one token taken from a shared queue, together with the value the acquirer attached.
 * release() offers the token number back to that queue, waiting up to timeoutMillis for room. A
 * timeout or an interrupt becomes a ProCareException whose message gives both the timeout and the
 * token.
 */
package com.fendevex.shindan.proCare.backpressure.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.backpressure.PressureToken;
import com.fendevex.shindan.proCare.error2.ProCareException;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class BackPressureToken<T> implements PressureToken<T> {

	private final BlockingQueue<Integer> tokens;

	private final int token;

	private final long timeoutMillis;

	private final T value;

	private final String name = "BackPressuredImpl";

	public BackPressureToken(@NonNull BlockingQueue<Integer> tokens, long timeoutMillis, int token, @Nullable T value) {
		// release depends on the queue, so a null queue fails here with NullPointerException
		// instead of later.
		this.tokens = java.util.Objects.requireNonNull(tokens, "null tokens");
		this.timeoutMillis = timeoutMillis;
		this.token = token;
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see com.fendevex.shindan.proCare.backpressure.PressureToken#getValue()
	 */
	@Override
	public @Nullable T getValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see com.fendevex.shindan.proCare.backpressure.PressureToken#release()
	 */
	@Override
	public void release() throws ProCareException {
		Bonsai.d(name, "releasing token = " + token);
		try {
			// hands the token back to the shared queue so another acquire can proceed
			if (tokens.offer(token, timeoutMillis, TimeUnit.MILLISECONDS)) {
				Bonsai.d(name, "released token: " + token);
			} else {
				throw new ProCareException(
						String.format("token release timeout (timeoutMillis=%d, token=%d)", timeoutMillis, token));
			}
		}
		catch (InterruptedException e) {
			throw new ProCareException(
					String.format("token release failure (timeoutMillis=%d, token=%d)", timeoutMillis, token),
					e);
		}
	}
}
