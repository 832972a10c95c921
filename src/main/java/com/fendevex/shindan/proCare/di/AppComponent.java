package com.fendevex.shindan.proCare.di;

import com.fendevex.shindan.proCare.di2.ServiceComponent;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.observer.ObserverComponent;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;

import dagger.Component;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Business component: the workflow the screens drive and the business error observer.
 */
@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {

    @dagger.Module
    class AppModule {

        private final ServiceComponent serviceComponent;
        private final ObserverComponent observerComponent;

        public AppModule(ServiceComponent serviceComponent, ObserverComponent observerComponent) {
            this.serviceComponent = serviceComponent;
            this.observerComponent = observerComponent;
        }

        @Provides
        @Singleton
        WorkflowHandler provideWorkflowHandler() {
            return serviceComponent.getWorkflowCoordinator();
        }

        @Provides
        @Singleton
        @Named("business_observer")
        ErrorObserver provideBusinessObserver() {
            return observerComponent.businessObserver();
        }
    }

    WorkflowHandler getWorkflowHandler();

    @Named("business_observer")
    ErrorObserver getBusinessObserver();
}
