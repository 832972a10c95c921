/*
 * A Provider that asks DaoModule for a DaoLookup, passing the version read fresh from
 * versionProvider each time, and throws NullPointerException if the module returns null.
 */
package com.fendevex.shindan.proCare.dao2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoLookupFactory implements Factory {
  private final DaoComponent.DaoModule module;

  private final Provider<Integer> versionProvider;

  @Override
  public Object get() {
    return provideDaoLookup();
  }

  public DaoLookupFactory(
      DaoComponent.DaoModule module, Provider<Integer> versionProvider) {
    assert module != null;
    this.module = module;
    assert versionProvider != null;
    this.versionProvider = versionProvider;
  }

  /**
   * Each call builds a new lookup; DaggerDaoComponent relies on this directly, so lookups are not
   * shared.
   */
  public DaoLookup provideDaoLookup() {
    return Preconditions.checkNotNull(
        module.provideDaoLookup(versionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoLookup> create(
      DaoComponent.DaoModule module, Provider<Integer> versionProvider) {
    return new DaoLookupFactory(module, versionProvider);
  }
}
