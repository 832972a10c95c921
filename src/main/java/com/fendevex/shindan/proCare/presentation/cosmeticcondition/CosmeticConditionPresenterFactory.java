/*
 * Builds CosmeticConditionPresenterImpl instances for Dagger. Each call to get creates a new
 * presenter with the no-argument constructor and runs the members injector over it before
 * returning it, so every request yields a separate, injected instance. The static create method is
 * a shortcut to the constructor.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CosmeticConditionPresenterFactory<V extends CosmeticConditionView> implements Factory<CosmeticConditionPresenterImpl<V>> {
  private final MembersInjector<CosmeticConditionPresenterImpl<V>> membersInjector;

  public CosmeticConditionPresenterFactory(
      MembersInjector<CosmeticConditionPresenterImpl<V>> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public CosmeticConditionPresenterImpl<V> get() {
    return MembersInjectors.injectMembers(
        membersInjector, new CosmeticConditionPresenterImpl<V>());
  }

  public static <V extends CosmeticConditionView> Factory<CosmeticConditionPresenterImpl<V>> create(
      MembersInjector<CosmeticConditionPresenterImpl<V>> membersInjector) {
    return new CosmeticConditionPresenterFactory<V>(membersInjector);
  }
}
