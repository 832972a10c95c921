/*
 * A Collection that also exposes a stream of PressureTokens and a release() step.
 */
package com.fendevex.shindan.proCare.backpressure;

import java.util.Collection;

public interface ObservableTokenCollection<E> extends Collection<E> {

	rx.Observable<PressureToken<E>> getValue();

	Collection<E> release();

}
