/*
 * Dagger factory for the subscribe-on scheduler; get() and subscribeOnScheduler() both ask the
 * SchedulersModule for it and throw NullPointerException with the message shown if the module
 * returns null.
 */
package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.SchedulersComponent.SchedulersModule;

import rx.Scheduler;

public final class SubscribeOnSchedulerProvider implements dagger.internal.Factory {

    private final SchedulersModule module;

    public SubscribeOnSchedulerProvider(SchedulersModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return subscribeOnScheduler();
    }

    public Scheduler subscribeOnScheduler() {
        // The module returns a static config field as is, so callers get whatever that field holds
        // at the time of the call.
        return dagger.internal.Preconditions.checkNotNull(module.provideSubscribeOnScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Scheduler> create(SchedulersModule module) {
        return new SubscribeOnSchedulerProvider(module);
    }
}
