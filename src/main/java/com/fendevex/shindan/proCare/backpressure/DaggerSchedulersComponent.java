package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.SchedulersComponent.SchedulersModule;

import f.g_2;

import javax.inject.Provider;

public final class DaggerSchedulersComponent implements SchedulersComponent {

    private Provider<g_2> observeOnSchedulerProvider;

    private Provider<g_2> subscribeOnSchedulerProvider;

    private DaggerSchedulersComponent(SchedulersBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static SchedulersBuilder builder() {
        return new SchedulersBuilder();
    }

    /**
     * Both providers read from the same module instance. Each accessor call asks the module again
     * rather than caching.
     */
    private void initialize(final SchedulersBuilder builder) {
        this.observeOnSchedulerProvider = ObserveOnSchedulerProvider.create(builder.module);
        this.subscribeOnSchedulerProvider = SubscribeOnSchedulerProvider.create(builder.module);
    }

    @Override
    public g_2 observeOnScheduler() {
        return observeOnSchedulerProvider.get();
    }

    @Override
    public g_2 subscribeOnScheduler() {
        return subscribeOnSchedulerProvider.get();
    }

    public static final class SchedulersBuilder {
        private SchedulersModule module;

        private SchedulersBuilder() {
        }

        /**
         * Unlike the back-pressure builder, a missing module gets a default. SchedulersModule
         * takes no arguments because it reads both values from static AppConfig fields.
         */
        public SchedulersComponent build() {
            if (module == null) {
                this.module = new SchedulersModule();
            }
            return new DaggerSchedulersComponent(this);
        }

        public SchedulersBuilder setModule(SchedulersModule module) {
            this.module = dagger.a.d_2.a(module);
            return this;
        }
    }
}
