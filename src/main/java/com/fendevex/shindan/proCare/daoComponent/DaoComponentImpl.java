/*
 * Implements the DAO component by wrapping the DaoManager factory in DoubleCheck. As a result, the
 * module's provideDaoManager runs at most once per component, and later getDaoManager calls return
 * the cached manager.
 */
package com.fendevex.shindan.proCare.daoComponent;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.dao.DaoManager;

public final class DaoComponentImpl implements DaoComponent {
  private Provider<DaoManager> daoManagerProvider;

  private DaoComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.daoManagerProvider =
        dagger.internal.DoubleCheck.provider(DaoManagerFactory.create(builder.daoModule));
  }

  @Override
  public DaoManager getDaoManager() {
    return daoManagerProvider.get();
  }

  public static final class Builder {
    private DaoModule daoModule;

    private Builder() {}

    public DaoComponent build() {
      // There is no default here because the module needs a database and a CrudDao, so build fails
      // until setDaoModule has been called.
      if (daoModule == null) {
        throw new IllegalStateException(DaoModule.class.getCanonicalName() + " must be set");
      }
      return new DaoComponentImpl(this);
    }

    public Builder setDaoModule(DaoModule daoModule) {
      this.daoModule = Preconditions.checkNotNull(daoModule);
      return this;
    }
  }
}
