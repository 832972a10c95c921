/*
 * A Provider that calls the module's provideSqlOpenHelper on every get and throws
 * NullPointerException, with a message, if the result is null.
 */
package com.fendevex.shindan.proCare.database;

import com.fendevex.shindan.proCare.database.helper.CelleSqlOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SqlHelperFactory implements Factory {
  private final SqlHelperComponent.SqlHelperModule module;

  @Override
  public Object get() {
    return provideSqlOpenHelper();
  }

  public SqlHelperFactory(SqlHelperComponent.SqlHelperModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * There is no caching, so each call yields a newly constructed helper.
   */
  public CelleSqlOpenHelper provideSqlOpenHelper() {
    return Preconditions.checkNotNull(
        module.provideSqlOpenHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CelleSqlOpenHelper> create(SqlHelperComponent.SqlHelperModule module) {
    return new SqlHelperFactory(module);
  }
}
