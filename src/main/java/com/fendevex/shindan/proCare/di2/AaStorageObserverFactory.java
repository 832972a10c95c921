/*
 * Supplies the aaStorageObserver ActivityCallback by calling
 * ServiceModule.provideAaStorageObserver on each get(). No instance is held here;
 * ServiceComponentImpl wraps this factory in DoubleCheck, so that call happens once per component.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.callback.ActivityCallback;

@SuppressWarnings("all")
public final class AaStorageObserverFactory implements dagger.internal.Factory<ActivityCallback> {
  private final ServiceComponent.ServiceModule module;

  public AaStorageObserverFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityCallback get() {  
    return provide();
  }

  public ActivityCallback provide() {  
    // A null from the module fails here with a NullPointerException instead of reaching callers.
    return dagger.internal.Preconditions.checkNotNull(module.provideAaStorageObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ActivityCallback> create(ServiceComponent.ServiceModule module) {  
    return new AaStorageObserverFactory(module);
  }
}
