/*
 * Supplies the userSelectionStorageObserver KeyedCallback by calling
 * ServiceModule.provideUserSelectionObserver on each get(). ServiceComponentImpl memoizes it with
 * DoubleCheck before passing it as the last input of WorkflowCoordinatorFactory.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.callback.KeyedCallback;

@SuppressWarnings("all")
public final class UserSelectionObserverFactory implements dagger.internal.Factory<KeyedCallback> {
  private final ServiceComponent.ServiceModule module;

  public UserSelectionObserverFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public KeyedCallback get() {  
    return provide();
  }

  public KeyedCallback provide() {  
    // Rejects a null observer from the module with a NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideUserSelectionObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<KeyedCallback> create(ServiceComponent.ServiceModule module) {  
    return new UserSelectionObserverFactory(module);
  }
}
