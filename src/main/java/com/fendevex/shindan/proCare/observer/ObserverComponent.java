/*
 * Declares the injection graph for error observers: one module holds the queue token collection,
 * the two schedulers, the rule policy and the downstream observers, and both provision methods
 * build an observer from that same configuration. The data and business entries both produce a
 * DataErrorObserver, so they differ only by their qualifier name. Because ErrorObserver subscribes
 * in its constructor, each provision starts consuming the queue at once.
 */
package com.fendevex.shindan.proCare.observer;

import android.support.annotation.Nullable;

import com.fendevex.shindan.proCare.backpressure.ObservableTokenCollection;
import com.fendevex.shindan.proCare.core.error.ProCareError;
import com.fendevex.shindan.proCare.observer.data.DataErrorObserver;
import com.fendevex.shindan.proCare.rule.policy.RulePolicy;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import rx.Scheduler;

import javax.inject.Named;

/**
 * Observer building component to generally define observer entity
 */
@Component(modules = ObserverComponent.ObserverModule.class)
public interface ObserverComponent {

    @Named("data_observer")
    ErrorObserver dataObserver();

    @Named("business_observer")
    ErrorObserver businessObserver();

    /**
     * Module to create ErrorObserver entity instance to gain basic observer entity for target setuo
     */
    @Module
    class ObserverModule {

        final private ObservableTokenCollection<ProCareError> queue;

        final private Scheduler subscribeScheduler;

        final private Scheduler observeScheduler;

        final private RulePolicy rulePolicy;

        /**
         * Stored as passed and may be null; the same array is handed to every observer this module
         * builds.
         */
        final private ErrorObserver[] nextObservers;

        /**
         * Module constructor to build basic configurations to generate concrete observer type
         */
        public ObserverModule(ObservableTokenCollection<ProCareError> queue,
                              Scheduler subscribeScheduler,
                              Scheduler observeScheduler,
                              RulePolicy rulePolicy,
                              @Nullable ErrorObserver... nextObservers) {
            this.queue = queue;
            this.subscribeScheduler = subscribeScheduler;
            this.observeScheduler = observeScheduler;
            this.rulePolicy = rulePolicy;
            this.nextObservers = nextObservers;
        }

        @Provides
        @Named("data_observer")
        public ErrorObserver provideDataObserver() {
            // A new instance on each call; its superclass constructor calls release() on the queue
            // collection and subscribes before this method returns.
            return new DataErrorObserver(queue,
                    subscribeScheduler,
                    observeScheduler,
                    rulePolicy,
                    nextObservers);
        }

        @Provides
        @Named("business_observer")
        public ErrorObserver provideBusinessObserver() {
            // Same construction as the data observer, including the observer type.
            return new DataErrorObserver(queue,
                    subscribeScheduler,
                    observeScheduler,
                    rulePolicy,
                    nextObservers);
        }
    }
}
