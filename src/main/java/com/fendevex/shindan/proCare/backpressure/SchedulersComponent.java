package com.fendevex.shindan.proCare.backpressure;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import com.fendevex.shindan.proCare.config.AppConfig;

import f.g_2;

import javax.inject.Named;

@Component(modules = SchedulersComponent.SchedulersModule.class)
public interface SchedulersComponent {

    @Named("observe_on_scheduler")
    g_2 observeOnScheduler();

    @Named("subscribe_on_scheduler")
    g_2 subscribeOnScheduler();

    @Module
    class SchedulersModule {

        @Provides
        @Named("observe_on_scheduler")
        public g_2 provideObserveOnScheduler() {
            // Returns the static AppConfig field as is; nothing is created here.
            return AppConfig.ThreadConfig.ExecutorConfig.executor;
        }

        @Provides
        @Named("subscribe_on_scheduler")
        public g_2 provideSubscribeOnScheduler() {
            return AppConfig.ThreadConfig.ExecutorConfig.scheduler;
        }
    }

}
