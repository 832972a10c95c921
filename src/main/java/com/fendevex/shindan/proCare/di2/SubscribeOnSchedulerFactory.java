package com.fendevex.shindan.proCare.di2;

import f.g_2;

@SuppressWarnings("all")
public final class SubscribeOnSchedulerFactory implements dagger.a.b_2<g_2> {
  private final ServiceComponent.ServiceModule module;

  public SubscribeOnSchedulerFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public g_2 get() {  
    return provide();
  }

  /**
   * Asks the module again on each get(); the binding is unscoped and nothing is kept here.
   */
  public g_2 provide() {  
    return dagger.a.d_2.a(module.provideSubscribeOnScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.a.b_2<g_2> create(ServiceComponent.ServiceModule module) {  
    return new SubscribeOnSchedulerFactory(module);
  }
}
