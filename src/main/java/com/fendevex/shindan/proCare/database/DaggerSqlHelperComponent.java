/*
 * Wires the SQL helper graph. The builder requires an SqlHelperModule, and initialize wraps it in
 * an SqlHelperFactory. getSqlOpenHelper delegates to that provider, which calls the module's
 * provideSqlOpenHelper, so each call constructs a new CelleSqlOpenHelper. Each construction also
 * resets the executor on the MigrationHelper singleton.
 */
package com.fendevex.shindan.proCare.database;

import com.fendevex.shindan.proCare.database.helper.CelleSqlOpenHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSqlHelperComponent implements SqlHelperComponent {
  private Provider<CelleSqlOpenHelper> helperProvider;

  private DaggerSqlHelperComponent(DaggerSqlHelperComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerSqlHelperComponentBuilder builder() {
    return new DaggerSqlHelperComponentBuilder();
  }

  private void initialize(final DaggerSqlHelperComponentBuilder builder) {

    this.helperProvider = SqlHelperFactory.create(builder.module);
  }

  @Override
  public CelleSqlOpenHelper getSqlOpenHelper() {
    return helperProvider.get();
  }

  public static final class DaggerSqlHelperComponentBuilder {
    private SqlHelperModule module;

    private DaggerSqlHelperComponentBuilder() {}

    public SqlHelperComponent build() {
      // If module(...) was never called, build throws here, and module(null) already fails in
      // checkNotNull.
      if (module == null) {
        throw new IllegalStateException(
            SqlHelperModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSqlHelperComponent(this);
    }

    public DaggerSqlHelperComponentBuilder module(SqlHelperModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
