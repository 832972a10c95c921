/*
 * Builds the application's dependency graph as a runnable layer. run calls initialize, which first
 * builds an authenticator component and hands it to a service component, then builds an observer
 * component from back-pressure, observable-queue, scheduler and rule-policy components. Both are
 * passed into one AppModule, the resulting AppComponent is injected into the AppInjector
 * singleton, and the listener, if set, is told that the Business state is done. Any exception in
 * this chain is caught in run and logged, and the listener is then not called.
 */
package com.fendevex.shindan.proCare.layers.business;

import android.content.Context;

import com.fendevex.shindan.proCare.di.AppComponent;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.di.DaggerAppComponent;
import com.fendevex.shindan.proCare.authentication.AuthenticatorComponent;
import com.fendevex.shindan.proCare.authentication.DaggerAuthenticatorComponent;
import com.fendevex.shindan.proCare.di2.ServiceComponent;
import com.fendevex.shindan.proCare.di2.ServiceComponentImpl;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.layers.core.LayerListener;
import com.fendevex.shindan.proCare.backpressure.BackPressureComponent;
import com.fendevex.shindan.proCare.backpressure.DaggerBackPressureComponent;
import com.fendevex.shindan.proCare.backpressure.DaggerSchedulersComponent;
import com.fendevex.shindan.proCare.backpressure.SchedulersComponent;
import com.fendevex.shindan.proCare.observable.DaggerObservableQueueComponent;
import com.fendevex.shindan.proCare.observable.ObservableQueueComponent;
import com.fendevex.shindan.proCare.observer.DaggerObserverComponent;
import com.fendevex.shindan.proCare.observer.ObserverComponent;
import com.fendevex.shindan.proCare.rule.policy.DaggerRulePolicyComponent;
import com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent;
import com.fendevex.shindan.proCare.query.predicate.LogicalOperator;
import com.fendevex.shindan.proCare.query.predicate.MinLevelPredicate;
import com.dordefen.bonsai.Bonsai;

public class BusinessLayer extends BaseLayer<AppComponent> {
    private final String tag = "BusinessLayer";

    private final Context context;
    /**
     * Holds the built graph; it stays null until initialize reaches the build step.
     */
    private AppComponent result;

    public BusinessLayer(BusinessLayerConfig config, LayerListener listener) {
        super(listener);
        context = config.context;
    }

    /**
     * Order matters: the service component needs the authenticator, and both it and the observer
     * component must exist before AppComponent is built.
     */
    public void initialize() {
        ServiceComponent serviceComponent = this.buildServiceComponent(this.buildAuthenticatorComponent());
        // Capacity 2 and timeout 1000 configure the back-pressure module that feeds the observable
        // queue.
        ObserverComponent observerComponent = this.buildObserverComponent(2, 1000L);
        result = DaggerAppComponent.builder()
                .appModule(new AppComponent.AppModule(serviceComponent, observerComponent)).build();
        // Injection follows the build so that the shared AppInjector holds the complete graph
        // before the listener reports success.
        AppInjector.getInstance().inject(result);
        // The listener is optional; with null the layer still builds and injects, it just reports
        // nothing.
        if (listener != null)
            listener.onResult(LayerState.Business);
    }

    private AuthenticatorComponent buildAuthenticatorComponent() {
        return DaggerAuthenticatorComponent.builder()
                .setModule(new AuthenticatorComponent.AuthenticatorModule())
                .build();
    }

    private ServiceComponent buildServiceComponent(AuthenticatorComponent authenticator) {
        return ServiceComponentImpl.builder()
                .module(new ServiceComponent.ServiceModule(authenticator)).build();
    }

    /**
     * Builds the observer side bottom-up: the back-pressure component supplies the factory that
     * the observable queue is built from, so it must come first, while schedulers and rules do not
     * depend on it. Capacity and timeout pass straight into BackPressureModule.
     */
    private ObserverComponent buildObserverComponent(int capacity, long timeout) {
        BackPressureComponent backPressureComponent = DaggerBackPressureComponent.builder()
                .setModule(new BackPressureComponent.BackPressureModule(capacity, timeout))
                .build();
        ObservableQueueComponent queue = DaggerObservableQueueComponent.builder()
                .setModule(new ObservableQueueComponent.ObservableQueueModule(backPressureComponent.getBackPressureFactory()))
                .build();
        SchedulersComponent schedulers = DaggerSchedulersComponent.builder()
                .setModule(new SchedulersComponent.SchedulersModule())
                .build();
        // The rule policy joins its predicates with And and is given a single MinLevelPredicate
        // with level 1.
        RulePolicyComponent rules = DaggerRulePolicyComponent.builder()
                .setModule(new RulePolicyComponent.RulePolicyModule(
                        LogicalOperator.And, new MinLevelPredicate(1))
                )
                .build();

        return DaggerObserverComponent.builder()
                .setModule(new ObserverComponent.ObserverModule(queue.observableQueue(),
                        schedulers.subscribeOnScheduler(), schedulers.subscribeOnScheduler(),
                        rules.rulePolicy(),
                        null
                ))
                .build();

    }

    @Override
    public void run() {
        // A failure is logged and swallowed, so result keeps whatever it had and onResult is not
        // fired; code waiting on the listener gets no callback in that case.
        try {
            initialize();
        } catch (Exception e) {
            Bonsai.e(tag, "unable to initialize Business layer");
        }
    }
}
