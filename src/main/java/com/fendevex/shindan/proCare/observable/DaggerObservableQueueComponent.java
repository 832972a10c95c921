/*
 * Implements ObservableQueueComponent with one provider built from the ObservableQueueModule given
 * to the builder. Callers must use builder(), then setModule with a non-null module, then build().
 * build() throws IllegalStateException when no module was set.
 */
package com.fendevex.shindan.proCare.observable;

import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.observable.ObservableQueueComponent.ObservableQueueModule;

import javax.inject.Provider;

public final class DaggerObservableQueueComponent implements ObservableQueueComponent {

	private Provider<ObservableTokenCollection> observableQueueProvider;

	private DaggerObservableQueueComponent(ObservableQueueBuilder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static ObservableQueueBuilder builder() {
		return new ObservableQueueBuilder();
	}

	private void initialize(final ObservableQueueBuilder builder) {
		this.observableQueueProvider = ObservableQueueFactory.create(builder.module);
	}

	@Override
	public ObservableTokenCollection observableQueue() {
		// The provider asks the module on each call, so each call returns a new
		// ObservableBlockingQueue with its own subscriber set, while all of them share the
		// module's token factory.
		return observableQueueProvider.get();
	}

	public static final class ObservableQueueBuilder {
		private ObservableQueueModule module;

		private ObservableQueueBuilder() {
		}

		public ObservableQueueComponent build() {
			if (module == null) {
				throw new IllegalStateException(ObservableQueueModule.class.getCanonicalName() + " must be set");
			}
			return new DaggerObservableQueueComponent(this);
		}

		public ObservableQueueBuilder setModule(ObservableQueueModule module) {
			this.module = dagger.internal.Preconditions.checkNotNull(module);
			return this;
		}
	}
}
