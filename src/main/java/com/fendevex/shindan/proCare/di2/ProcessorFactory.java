package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.WorkloadInteractor;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadResponseMapper;

import rx.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ProcessorFactory implements dagger.internal.Factory<WorkloadInteractor> {
  private final ServiceComponent.ServiceModule module;

  private final Provider<WorkloadResponseMapper> config;

  private final Provider<WorkloadRequestMapper> mapper;

  private final Provider<Scheduler> subscribeOnScheduler;

  private final Provider<Scheduler> observeOnScheduler;

  public ProcessorFactory(ServiceComponent.ServiceModule module,
      Provider<WorkloadResponseMapper> config,
      Provider<WorkloadRequestMapper> mapper,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    assert module != null;
    this.module = module;
    assert config != null;
    this.config = config;
    assert mapper != null;
    this.mapper = mapper;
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
   * The config provider supplies the response mapper and the mapper provider supplies the request
   * mapper. They go first and second, in the order provideProcessor expects. The schedulers are
   * fetched at call time.
   */
  public WorkloadInteractor provide() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideProcessor(config.get(), mapper.get(), subscribeOnScheduler.get(), observeOnScheduler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WorkloadInteractor> create(ServiceComponent.ServiceModule module,
      Provider<WorkloadResponseMapper> config,
      Provider<WorkloadRequestMapper> mapper,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    return new ProcessorFactory(module, config, mapper, subscribeOnScheduler, observeOnScheduler);
  }
}
