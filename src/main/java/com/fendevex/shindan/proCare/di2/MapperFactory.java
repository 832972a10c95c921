/*
 * Supplies the WorkloadRequestMapper through ServiceModule.provideRequestMapper, which constructs
 * a fresh mapper on each call. ServiceComponentImpl memoizes this factory with DoubleCheck and
 * passes it to ProcessorFactory as the second mapper argument.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;

@SuppressWarnings("all")
public final class MapperFactory implements dagger.internal.Factory<WorkloadRequestMapper> {
  private final ServiceComponent.ServiceModule module;

  public MapperFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public WorkloadRequestMapper get() {  
    return provide();
  }

  public WorkloadRequestMapper provide() {  
    // Rejects a null result with a NullPointerException naming the non-@Nullable rule.
    return dagger.internal.Preconditions.checkNotNull(module.provideRequestMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WorkloadRequestMapper> create(ServiceComponent.ServiceModule module) {  
    return new MapperFactory(module);
  }
}
