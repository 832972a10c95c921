/*
 * Dagger component exposing one ObservableTokenCollection named "observable_queue", with a module
 * built around a BackPressureTokenFactory passed to its constructor; the module can also make an
 * ObservableList sized by an int argument.
 */
package com.fendevex.shindan.proCare.observable;

import com.fendevex.shindan.proCare.backpressure.BackPressureTokenFactory;
import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Component(modules = ObservableQueueComponent.ObservableQueueModule.class)
public interface ObservableQueueComponent {

	@Named("observable_queue")
	ObservableTokenCollection observableQueue();

	@Module
	class ObservableQueueModule {

		private final BackPressureTokenFactory factory;

		public ObservableQueueModule(final BackPressureTokenFactory factory) {
			this.factory = factory;
		}

		@Provides
		@Named("observable_queue")
		public ObservableTokenCollection provideObservableQueue() {
			// Each call builds a new queue, but all queues from one module share its factory and
			// compete for the same tokens.
			return new ObservableBlockingQueue<>(factory);
		}

		@Provides
		@Named("observable_list")
		public ObservableList provideObservableList(int size) {
			return new ObservableList<>(size);
		}
	}

}
