/*
 * Dagger factory that asks an ObservableQueueModule for a queue on each get() or
 * createObservableQueue() call and throws NullPointerException with the message shown when the
 * module returns null.
 */
package com.fendevex.shindan.proCare.observable;

import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.observable.ObservableQueueComponent.ObservableQueueModule;

public final class ObservableQueueFactory implements dagger.internal.Factory {
	private final ObservableQueueModule module;

	public ObservableQueueFactory(ObservableQueueModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Object get() {
		return createObservableQueue();
	}

	public ObservableTokenCollection createObservableQueue() {
		return dagger.internal.Preconditions.checkNotNull(module.provideObservableQueue(), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Returned as a typed Factory of ObservableTokenCollection for the component, while the class
	 * itself implements the raw Factory type.
	 */
	public static dagger.internal.Factory<ObservableTokenCollection> create(ObservableQueueModule module) {
		return new ObservableQueueFactory(module);
	}
}
