/*
 * Implements ServiceComponent by wiring one Provider per binding and hands out the WorkflowHandler
 * on request. The Builder must receive a ServiceModule before build(); the constructor then runs
 * initialize, which links the factories in dependency order. Nothing is built during initialize.
 * Objects are created lazily when getWorkflowCoordinator first calls get(), which cascades through
 * the providers.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.authentication.Authenticator;
import com.fendevex.shindan.proCare.interactors.NetworkEventInteractor;
import com.fendevex.shindan.proCare.interactors.SessionInteractor;
import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadResponseMapper;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;
import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;

import rx.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ServiceComponentImpl implements ServiceComponent {
  /**
   * This provider and the two scheduler providers are unwrapped factories that call the module on
   * every get().
   */
  private Provider<Authenticator> authenticator;

  private Provider<Scheduler> subscribeOnScheduler;

  private Provider<Scheduler> observeOnScheduler;

  /**
   * The remaining providers are DoubleCheck-wrapped, so each holds one instance after its first
   * get().
   */
  private Provider<SessionInteractor> sessionInteractor;

  private Provider<WorkloadResponseMapper> workloadResponseMapper;

  private Provider<WorkloadRequestMapper> workloadRequestMapper;

  private Provider<WorkloadInteractor> workloadInteractor;

  private Provider<NetworkEventInteractor> networkEventInteractor;

  private Provider<ActivityCallback> aaStorageObserver;

  private Provider<KeyedCallback> userSelectionObserver;

  private Provider<WorkflowHandler> workflowCoordinator;

  private ServiceComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Order matters: each provider must be assigned before a later line passes it into a factory,
    // or that factory would capture null. For example, sessionInteractor needs authenticator and
    // both schedulers set first.
    this.authenticator = ApiClientFactory.create(builder.module);
    this.subscribeOnScheduler = SubscribeOnSchedulerFactory.create(builder.module);
    this.observeOnScheduler = ObserveOnSchedulerFactory.create(builder.module);
    // DoubleCheck.provider caches the first result with double-checked locking, giving
    // provideSessionInteractor its @Singleton scope.
    this.sessionInteractor = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(builder.module, authenticator, subscribeOnScheduler, observeOnScheduler));
    this.workloadResponseMapper = dagger.internal.DoubleCheck.provider(ConfigFactory.create(builder.module));
    this.workloadRequestMapper = dagger.internal.DoubleCheck.provider(MapperFactory.create(builder.module));
    this.workloadInteractor = dagger.internal.DoubleCheck.provider(ProcessorFactory.create(builder.module, workloadResponseMapper, workloadRequestMapper, subscribeOnScheduler, observeOnScheduler));
    this.networkEventInteractor = dagger.internal.DoubleCheck.provider(StorageFactory.create(builder.module, subscribeOnScheduler, observeOnScheduler));
    this.aaStorageObserver = dagger.internal.DoubleCheck.provider(AaStorageObserverFactory.create(builder.module));
    this.userSelectionObserver = dagger.internal.DoubleCheck.provider(UserSelectionObserverFactory.create(builder.module));
    // Comes last because it depends on five of the providers above. Its DoubleCheck wrapper means
    // the engine's start() runs only at the first getWorkflowCoordinator call.
    this.workflowCoordinator = dagger.internal.DoubleCheck.provider(WorkflowCoordinatorFactory.create(builder.module, sessionInteractor, workloadInteractor, networkEventInteractor, aaStorageObserver, userSelectionObserver));
  }

  @Override
  public WorkflowHandler getWorkflowCoordinator() {  
    return workflowCoordinator.get();
  }

  public static final class Builder {
    private ServiceComponent.ServiceModule module;

    private Builder() {  
    }

    public ServiceComponent build() {  
      // A missing module is caught here as an IllegalStateException rather than later as a
      // NullPointerException inside a factory.
      if (module == null) {
        throw new IllegalStateException(ServiceComponent.ServiceModule.class.getCanonicalName() + " must be set");
      }
      return new ServiceComponentImpl(this);
    }

    public Builder module(ServiceComponent.ServiceModule module) {  
      // Null is rejected when it is set, so build() sees a null module only if module() was never
      // called.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
