/*
 * Supplies the observe_on_scheduler Scheduler via ServiceModule.provideObserveOnScheduler, which
 * returns Schedulers.newThread(). ServiceComponentImpl does not wrap this factory in DoubleCheck,
 * so each dependent built from it asks the module again.
 */
package com.fendevex.shindan.proCare.di2;

import rx.Scheduler;

@SuppressWarnings("all")
public final class ObserveOnSchedulerFactory implements dagger.internal.Factory<Scheduler> {
  private final ServiceComponent.ServiceModule module;

  public ObserveOnSchedulerFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {  
    return provide();
  }

  public Scheduler provide() {  
    // A null from the module becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNull(module.provideObserveOnScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Scheduler> create(ServiceComponent.ServiceModule module) {  
    return new ObserveOnSchedulerFactory(module);
  }
}
