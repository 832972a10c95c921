package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.SchedulersComponent.SchedulersModule;

import f.g_2;

public final class SubscribeOnSchedulerProvider implements dagger.a.b_2 {

    private final SchedulersModule module;

    public SubscribeOnSchedulerProvider(SchedulersModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return subscribeOnScheduler();
    }

    /**
     * Asks the module on every call, so the result is whatever
     * AppConfig.ThreadConfig.ExecutorConfig.scheduler holds at that moment.
     */
    public g_2 subscribeOnScheduler() {
        return dagger.a.d_2.a(module.provideSubscribeOnScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.a.b_2<g_2> create(SchedulersModule module) {
        return new SubscribeOnSchedulerProvider(module);
    }
}
