/*
 * Dagger component exposing two RxJava schedulers told apart by @Named qualifiers, with a module
 * that reads both from static fields of the app's thread configuration instead of creating them.
 */
package com.fendevex.shindan.proCare.backpressure;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import com.fendevex.shindan.proCare.config.AppConfig;

import rx.Scheduler;

import javax.inject.Named;

@Component(modules = SchedulersComponent.SchedulersModule.class)
public interface SchedulersComponent {

    @Named("observe_on_scheduler")
    Scheduler observeOnScheduler();

    @Named("subscribe_on_scheduler")
    Scheduler subscribeOnScheduler();

    @Module
    class SchedulersModule {

        @Provides
        @Named("observe_on_scheduler")
        public Scheduler provideObserveOnScheduler() {
            // Returns the config field as is, so every caller shares one Scheduler instance until
            // that field changes.
            return AppConfig.ThreadConfig.ExecutorConfig.executor;
        }

        @Provides
        @Named("subscribe_on_scheduler")
        public Scheduler provideSubscribeOnScheduler() {
            return AppConfig.ThreadConfig.ExecutorConfig.scheduler;
        }
    }

}
