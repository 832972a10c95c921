/*
 * Supplies the business-named ErrorObserver by calling ObserverModule.provideBusinessObserver on
 * every get(), with no caching, so each call builds a new observer that subscribes itself to the
 * queue.
 */
package com.fendevex.shindan.proCare.observer;

import dagger.internal.Preconditions;

public final class BusinessObserverFactory implements dagger.internal.Factory<com.fendevex.shindan.proCare.observer.ErrorObserver> {
  private final com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module;

  public BusinessObserverFactory(com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.fendevex.shindan.proCare.observer.ErrorObserver get() {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned to the caller.
    return Preconditions.checkNotNull(
        module.provideBusinessObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.fendevex.shindan.proCare.observer.ErrorObserver> create(com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module) {
    return new BusinessObserverFactory(module);
  }
}
