/*
 * A Provider that returns the module's version on each get. The module's int is boxed to Integer
 * before the null check.
 */
package com.fendevex.shindan.proCare.dao2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VersionFactory implements Factory {
  private final DaoComponent.DaoModule module;

  @Override
  public Object get() {
    return provideVersion();
  }

  public VersionFactory(DaoComponent.DaoModule module) {
    assert module != null;
    this.module = module;
  }

  public Integer provideVersion() {
    return Preconditions.checkNotNull(
        module.provideVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * DaggerDaoComponent calls this, then hands the returned provider to DaoLookupFactory.create.
   */
  public static Factory<Integer> create(DaoComponent.DaoModule module) {
    return new VersionFactory(module);
  }
}
