/*
 * Implements ObserverComponent from a single ObserverModule: the Builder must receive the module
 * before build(), then initialize wraps it in one data factory and one business factory. Neither
 * provider caches, so every dataObserver() or businessObserver() call constructs a fresh observer,
 * which subscribes itself to the module's queue while it is being constructed.
 */
package com.fendevex.shindan.proCare.observer;

import dagger.internal.Preconditions;

public final class DaggerObserverComponent implements com.fendevex.shindan.proCare.observer.ObserverComponent {
  private javax.inject.Provider<com.fendevex.shindan.proCare.observer.ErrorObserver> dataObserverProvider;

  private javax.inject.Provider<com.fendevex.shindan.proCare.observer.ErrorObserver> businessObserverProvider;

  private DaggerObserverComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both factories share the same module, and therefore the same queue, schedulers, rule policy
    // and next-observer array.
    this.dataObserverProvider = com.fendevex.shindan.proCare.observer.DataObserverFactory.create(builder.module);

    this.businessObserverProvider = com.fendevex.shindan.proCare.observer.BusinessObserverFactory.create(builder.module);
  }

  @Override
  public com.fendevex.shindan.proCare.observer.ErrorObserver dataObserver() {
    return dataObserverProvider.get();
  }

  @Override
  public com.fendevex.shindan.proCare.observer.ErrorObserver businessObserver() {
    return businessObserverProvider.get();
  }

  public static final class Builder {
    private com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module;

    private Builder() {
    }

    public com.fendevex.shindan.proCare.observer.ObserverComponent build() {
      // Calling build() without setModule fails here, rather than later inside a provider.
      if (module == null) {
        throw new IllegalStateException(com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerObserverComponent(this);
    }

    public Builder setModule(com.fendevex.shindan.proCare.observer.ObserverComponent.ObserverModule module) {
      // A null module is rejected at once with a NullPointerException.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
