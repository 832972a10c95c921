/*
 * Declares the dependency graph and the module that builds each node; getWorkflowCoordinator is
 * the one exposed entry point. Data flows from AuthenticatorComponent and the two newThread
 * schedulers into SessionInteractor, WorkloadInteractor and NetworkEventInteractor. Those,
 * together with two observers taken from BusinessStorageManager, feed a WorkflowHandler that is
 * started before it is returned. The module needs an AuthenticatorComponent at construction.
 * ServiceComponentImpl implements the interface and reaches each provider method through its own
 * factory.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.authentication.Authenticator;
import com.fendevex.shindan.proCare.authentication.AuthenticatorComponent;
import com.fendevex.shindan.proCare.interactors.NetworkEventInteractor;
import com.fendevex.shindan.proCare.interactors.SessionInteractor;
import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadResponseMapper;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;
import com.fendevex.shindan.proCare.storage.business.BusinessStorageManager;
import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import rx.Scheduler;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {ServiceComponent.ServiceModule.class})
public interface ServiceComponent {

    @Module
    class ServiceModule {
        /**
         * Not null-checked at construction; a null here surfaces only when provideAuthenticator
         * first runs, as a NullPointerException.
         */
        private final AuthenticatorComponent authenticatorComponent;

        public ServiceModule(AuthenticatorComponent authenticatorComponent) {
            this.authenticatorComponent = authenticatorComponent;
        }

        /**
         * Unscoped, so every injection asks authenticatorComponent for its authenticator again.
         */
        @Provides
        Authenticator provideAuthenticator() {
            return authenticatorComponent.authenticator();
        }

        @Provides
        @Singleton
        SessionInteractor provideSessionInteractor(
                final Authenticator authenticator,
                @Named("subscribe_on_scheduler") Scheduler subscribeOnScheduler,
                @Named("observe_on_scheduler") Scheduler observeOnScheduler ) {
            return new SessionInteractor(authenticator, subscribeOnScheduler, observeOnScheduler);
        }

        @Provides
        @Singleton
        WorkloadResponseMapper provideResponseMapper() {
            return new WorkloadResponseMapper();
        }

        @Provides
        @Singleton
        WorkloadRequestMapper provideRequestMapper() {
            return new WorkloadRequestMapper();
        }

        @Provides
        @Singleton
        WorkloadInteractor provideWorkloadInteractor(final WorkloadResponseMapper workloadResponseMapper,
                                            final WorkloadRequestMapper workloadRequestMapper,
                                            @Named("subscribe_on_scheduler") Scheduler subscribeOnScheduler,
                                            @Named("observe_on_scheduler") Scheduler observeOnScheduler
        ) {
            return new WorkloadInteractor(workloadResponseMapper, workloadRequestMapper, subscribeOnScheduler, observeOnScheduler);
        }

        @Provides
        @Singleton
        NetworkEventInteractor provideNetworkEventInteractor(@Named("subscribe_on_scheduler") Scheduler subscribeOnScheduler,
                                        @Named("observe_on_scheduler") Scheduler observeOnScheduler) {
            return new NetworkEventInteractor(subscribeOnScheduler, observeOnScheduler);
        }


        @Provides
        @Singleton
        @Named("aaStorageObserver")
        ActivityCallback provideAaStorageObserver() {
            return BusinessStorageManager.getInstance().getAaStorageObserver();
        }

        /**
         * Same lookup for the KeyedCallback; the qualifier string must match the one on
         * provideWorkflowCoordinator's last parameter.
         */
        @Provides
        @Singleton
        @Named("userSelectionStorageObserver")
        KeyedCallback provideUserSelectionObserver() {
            return BusinessStorageManager.getInstance().getUserSelectionStorageObserver();
        }


        @Provides
        @Singleton
        WorkflowHandler provideWorkflowCoordinator(
                final SessionInteractor sessionInteractor,
                final WorkloadInteractor workloadInteractor,
                final NetworkEventInteractor networkEventInteractor,
                @Named("aaStorageObserver") ActivityCallback aaStorageObserver,
                @Named("userSelectionStorageObserver") KeyedCallback userSelectionStorageObserver) {
            WorkFlowEngine screenWorkflowHandler = new WorkFlowEngine(sessionInteractor, workloadInteractor, networkEventInteractor, aaStorageObserver, userSelectionStorageObserver);
            screenWorkflowHandler.start();
            return screenWorkflowHandler;
        }

        @Provides
        @Named("subscribe_on_scheduler") Scheduler provideSubscribeOnScheduler() {
            return rx.schedulers.Schedulers.newThread();
        }

        /**
         * Unscoped and newThread-based like the subscribe scheduler, so observers also run on
         * fresh threads rather than a UI thread.
         */
        @Provides
        @Named("observe_on_scheduler") Scheduler provideObserveOnScheduler() {
            return rx.schedulers.Schedulers.newThread();
        }
    }

    WorkflowHandler getWorkflowCoordinator();

}
