/*
 * A held back-pressure slot with an optional value; release() returns the slot and may throw.
 */
package com.fendevex.shindan.proCare.backpressure;

import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.error2.ProCareException;

public interface PressureToken<E> {
	@Nullable E getValue();
	void release() throws ProCareException;
}
