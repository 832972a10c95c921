/*
 * Dagger factory for the observe-on scheduler; get() and observeOnScheduler() both ask the
 * SchedulersModule for it and throw NullPointerException with the message shown if the module
 * returns null.
 */
package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.SchedulersComponent.SchedulersModule;

import rx.Scheduler;

public final class ObserveOnSchedulerProvider implements dagger.internal.Factory {

    private final SchedulersModule module;

    public ObserveOnSchedulerProvider(SchedulersModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return observeOnScheduler();
    }

    public Scheduler observeOnScheduler() {
        // The module returns a static config field as is, so callers get whatever that field holds
        // at the time of the call.
        return dagger.internal.Preconditions.checkNotNull(module.provideObserveOnScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Scheduler> create(SchedulersModule module) {
        return new ObserveOnSchedulerProvider(module);
    }
}
