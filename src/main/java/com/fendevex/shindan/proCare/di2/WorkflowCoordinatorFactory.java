/*
 * Produces the WorkflowHandler by collecting five dependencies from Providers and passing them to
 * ServiceModule.provideWorkflowCoordinator, which builds and starts the engine. Every Provider it
 * receives is DoubleCheck-wrapped in ServiceComponentImpl, so repeated calls reuse the same
 * interactors and observers. Each provide() call still makes the module build and start another
 * engine, and ServiceComponentImpl wraps this factory in DoubleCheck so that happens once per
 * component.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.NetworkEventInteractor;
import com.fendevex.shindan.proCare.interactors.SessionInteractor;
import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;
import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class WorkflowCoordinatorFactory implements dagger.internal.Factory<WorkflowHandler> {
  private final ServiceComponent.ServiceModule module;

  private final Provider<SessionInteractor> sessionInteractor;

  private final Provider<WorkloadInteractor> workloadInteractor;

  private final Provider<NetworkEventInteractor> networkEventInteractor;

  private final Provider<ActivityCallback> aaStorageObserver;

  private final Provider<KeyedCallback> userSelectionObserver;

  public WorkflowCoordinatorFactory(ServiceComponent.ServiceModule module,
      Provider<SessionInteractor> sessionInteractor,
      Provider<WorkloadInteractor> workloadInteractor,
      Provider<NetworkEventInteractor> networkEventInteractor,
      Provider<ActivityCallback> aaStorageObserver,
      Provider<KeyedCallback> userSelectionObserver) {  
    assert module != null;
    this.module = module;
    assert sessionInteractor != null;
    this.sessionInteractor = sessionInteractor;
    assert workloadInteractor != null;
    this.workloadInteractor = workloadInteractor;
    assert networkEventInteractor != null;
    this.networkEventInteractor = networkEventInteractor;
    assert aaStorageObserver != null;
    this.aaStorageObserver = aaStorageObserver;
    assert userSelectionObserver != null;
    this.userSelectionObserver = userSelectionObserver;
  }

  @Override
  public WorkflowHandler get() {  
    return provide();
  }

  public WorkflowHandler provide() {  
    // Calls get() on all five providers, in provideWorkflowCoordinator's parameter order, before
    // invoking the module. A failure in any upstream provider aborts before the engine is created
    // or started.
    return dagger.internal.Preconditions.checkNotNull(module.provideWorkflowCoordinator(sessionInteractor.get(), workloadInteractor.get(), networkEventInteractor.get(), aaStorageObserver.get(), userSelectionObserver.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WorkflowHandler> create(ServiceComponent.ServiceModule module,
      Provider<SessionInteractor> sessionInteractor,
      Provider<WorkloadInteractor> workloadInteractor,
      Provider<NetworkEventInteractor> networkEventInteractor,
      Provider<ActivityCallback> aaStorageObserver,
      Provider<KeyedCallback> userSelectionObserver) {  
    return new WorkflowCoordinatorFactory(module, sessionInteractor, workloadInteractor, networkEventInteractor, aaStorageObserver, userSelectionObserver);
  }
}
