/*
 * Contract for handing out acquired PressureTokens that carry a caller-supplied, possibly null
 * value, with failures reported as ProCareException.
 */
package com.fendevex.shindan.proCare.backpressure;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.error2.ProCareException;

public interface BackPressureTokenFactory<E>
{
	/**
	 * Returns an acquired PressureToken.
	 */
	@NonNull
	<E> PressureToken<E> acquire(@Nullable E value) throws ProCareException;
}
