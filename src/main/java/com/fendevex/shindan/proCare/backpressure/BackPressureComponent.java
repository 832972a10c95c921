/*
 * Declares a Dagger component that exposes one BackPressureTokenFactory, together with a module
 * that keeps a capacity and a timeout given to its constructor and builds a
 * BackPressureFactoryImpl from them.
 */
package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.impl.BackPressureFactoryImpl;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Component(modules = BackPressureComponent.BackPressureModule.class )
public interface BackPressureComponent {

    BackPressureTokenFactory getBackPressureFactory();

    @Module
    class BackPressureModule {

        private final int capacity;

        private final long timeoutMillis;

        public BackPressureModule(final int capacity, final long timeoutMillis) {
            this.capacity = capacity;
            this.timeoutMillis = timeoutMillis;
        }

        @Provides
        public int getCapacity() {
            return capacity;
        }

        @Provides
        public long getTimeoutMillis() {
            return timeoutMillis;
        }

        @Provides
        public BackPressureTokenFactory  provideBackPressureFactory() {
            // Every call builds a new factory with its own token queue, so two factories from one
            // module never share capacity.
            return new BackPressureFactoryImpl<>(capacity, timeoutMillis);
        }
    }

}
