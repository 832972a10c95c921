/*
 * Implements SchedulersComponent with two providers, one per named scheduler, both built from the
 * same SchedulersModule. Unlike the back-pressure builder, build() does not require setModule:
 * when no module was set it creates a default SchedulersModule. Each accessor calls its provider,
 * which calls the module again.
 */
package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.SchedulersComponent.SchedulersModule;

import rx.Scheduler;

import javax.inject.Provider;

public final class DaggerSchedulersComponent implements SchedulersComponent {

    private Provider<Scheduler> observeOnSchedulerProvider;

    private Provider<Scheduler> subscribeOnSchedulerProvider;

    private DaggerSchedulersComponent(SchedulersBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static SchedulersBuilder builder() {
        return new SchedulersBuilder();
    }

    private void initialize(final SchedulersBuilder builder) {
        this.observeOnSchedulerProvider = ObserveOnSchedulerProvider.create(builder.module);
        this.subscribeOnSchedulerProvider = SubscribeOnSchedulerProvider.create(builder.module);
    }

    @Override
    public Scheduler observeOnScheduler() {
        return observeOnSchedulerProvider.get();
    }

    @Override
    public Scheduler subscribeOnScheduler() {
        return subscribeOnSchedulerProvider.get();
    }

    public static final class SchedulersBuilder {
        private SchedulersModule module;

        private SchedulersBuilder() {
        }

        public SchedulersComponent build() {
            if (module == null) {
                // SchedulersModule has a no-argument constructor and no state, so a default can be
                // created here instead of failing.
                this.module = new SchedulersModule();
            }
            return new DaggerSchedulersComponent(this);
        }

        public SchedulersBuilder setModule(SchedulersModule module) {
            // A null module is rejected here with a NullPointerException, so the null check in
            // build() only covers the case where setModule was never called.
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }
    }
}
