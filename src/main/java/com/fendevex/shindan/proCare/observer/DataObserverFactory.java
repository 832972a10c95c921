/*
 * Supplies the data-named ErrorObserver by calling ObserverModule.provideDataObserver on each
 * get(); nothing is cached, so two calls yield two separately subscribed observers.
 */
package com.fendevex.shindan.proCare.observer;

import dagger.internal.Preconditions;

public final class DataObserverFactory implements dagger.internal.Factory<com.fendevex.shindan.proCare.observer.ErrorObserver> {
  private final com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module;

  public DataObserverFactory(com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.fendevex.shindan.proCare.observer.ErrorObserver get() {
    // Turns a null provision into a NullPointerException with this message rather than handing
    // null to the caller.
    return Preconditions.checkNotNull(
        module.provideDataObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.fendevex.shindan.proCare.observer.ErrorObserver> create(com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module) {
    return new DataObserverFactory(module);
  }
}
