/*
 * Wires the DAO graph: the builder demands a DaoModule, and initialize chains a version provider
 * into a lookup provider, so each getDaoLookup call reads the module's version and asks the module
 * for a new DaoMapping built from it. Nothing is cached between calls.
 */
package com.fendevex.shindan.proCare.dao2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDaoComponent implements DaoComponent {
  private Provider<Integer> versionProvider;
  private Provider<DaoLookup> daoLookupProvider;

  private DaggerDaoComponent(DaggerDaoComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerDaoComponentBuilder builder() {
    return new DaggerDaoComponentBuilder();
  }

  private void initialize(final DaggerDaoComponentBuilder builder) {

    this.versionProvider = VersionFactory.create(builder.module);
    // versionProvider must be assigned first, because the lookup factory captures that provider
    // and calls it on every get.
    this.daoLookupProvider = DaoLookupFactory.create(builder.module, versionProvider);
  }

  @Override
  public DaoLookup getDaoLookup() {
    return daoLookupProvider.get();
  }

  public static final class DaggerDaoComponentBuilder {
    private DaoModule module;

    private DaggerDaoComponentBuilder() {}

    public DaoComponent build() {
      // module(...) must be called before build, otherwise the component cannot be created.
      if (module == null) {
        throw new IllegalStateException(DaoModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDaoComponent(this);
    }

    public DaggerDaoComponentBuilder module(DaoModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
