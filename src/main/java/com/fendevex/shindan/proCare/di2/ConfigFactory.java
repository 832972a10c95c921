/*
 * Supplies the WorkloadResponseMapper by calling ServiceModule.provideResponseMapper on each
 * get(). Each call builds a new mapper, so the single shared instance comes from the DoubleCheck
 * wrapper in ServiceComponentImpl, which ProcessorFactory then reads.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.workload.WorkloadResponseMapper;

@SuppressWarnings("all")
public final class ConfigFactory implements dagger.internal.Factory<WorkloadResponseMapper> {
  private final ServiceComponent.ServiceModule module;

  public ConfigFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public WorkloadResponseMapper get() {  
    return provide();
  }

  public WorkloadResponseMapper provide() {  
    // A null from the module throws a NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.provideResponseMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WorkloadResponseMapper> create(ServiceComponent.ServiceModule module) {  
    return new ConfigFactory(module);
  }
}
