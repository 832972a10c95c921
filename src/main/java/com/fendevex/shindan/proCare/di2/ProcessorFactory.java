/*
 * Builds the WorkloadInteractor by pulling its four inputs from Providers and passing them to
 * ServiceModule.provideWorkloadInteractor. The two mappers arrive as DoubleCheck-wrapped
 * providers, so they are shared. Both scheduler providers are unwrapped factories whose module
 * methods run on each get(). ServiceComponentImpl wraps this factory in DoubleCheck, so provide()
 * runs once per component unless it is called directly.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadResponseMapper;

import rx.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ProcessorFactory implements dagger.internal.Factory<WorkloadInteractor> {
  private final ServiceComponent.ServiceModule module;

  private final Provider<WorkloadResponseMapper> workloadResponseMapper;

  private final Provider<WorkloadRequestMapper> workloadRequestMapper;

  /**
   * Named subscribe_on_scheduler in the module and kept apart from observeOnScheduler only by
   * position. Both have type Scheduler, so swapping the two constructor arguments would compile
   * yet swap their roles.
   */
  private final Provider<Scheduler> subscribeOnScheduler;

  private final Provider<Scheduler> observeOnScheduler;

  public ProcessorFactory(ServiceComponent.ServiceModule module,
      Provider<WorkloadResponseMapper> workloadResponseMapper,
      Provider<WorkloadRequestMapper> workloadRequestMapper,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    // These asserts run only when the JVM has assertions enabled. By default a null Provider is
    // stored and fails later, inside provide().
    assert module != null;
    this.module = module;
    assert workloadResponseMapper != null;
    this.workloadResponseMapper = workloadResponseMapper;
    assert workloadRequestMapper != null;
    this.workloadRequestMapper = workloadRequestMapper;
    assert subscribeOnScheduler != null;
    this.subscribeOnScheduler = subscribeOnScheduler;
    assert observeOnScheduler != null;
    this.observeOnScheduler = observeOnScheduler;
  }

  @Override
  public WorkloadInteractor get() {  
    return provide();
  }

  /**
   * The response mapper and the request mapper go first and second, in the order
   * provideWorkloadInteractor expects. The schedulers are fetched at call time.
   */
  public WorkloadInteractor provide() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideWorkloadInteractor(workloadResponseMapper.get(), workloadRequestMapper.get(), subscribeOnScheduler.get(), observeOnScheduler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WorkloadInteractor> create(ServiceComponent.ServiceModule module,
      Provider<WorkloadResponseMapper> workloadResponseMapper,
      Provider<WorkloadRequestMapper> workloadRequestMapper,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    return new ProcessorFactory(module, workloadResponseMapper, workloadRequestMapper, subscribeOnScheduler, observeOnScheduler);
  }
}
