/*
 * Declares a component that exposes a CelleSqlOpenHelper, and a module that stores the context,
 * database name, DaoLookup and executor it is given and returns each of them from a provider
 * method. provideSqlOpenHelper builds the helper straight from the stored fields instead of from
 * those providers, and DaggerSqlHelperComponent only calls that method.
 */
package com.fendevex.shindan.proCare.database;

import android.content.Context;

import com.fendevex.shindan.proCare.dao2.DaoLookup;
import com.fendevex.shindan.proCare.database.helper.CelleSqlOpenHelper;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import java.util.concurrent.ThreadPoolExecutor;

@Component(
    modules = {SqlHelperComponent.SqlHelperModule.class})
public interface SqlHelperComponent {
  CelleSqlOpenHelper getSqlOpenHelper();

  @Module
  class SqlHelperModule {
    private final Context context;
    private final String name;
    private final DaoLookup daoLookup;
    private final ThreadPoolExecutor executor;

    public SqlHelperModule(Context context, String name, DaoLookup daoLookup, ThreadPoolExecutor executor) {
      this.context = context;
      this.name = name;
      this.daoLookup = daoLookup;
      this.executor = executor;
    }

    @Provides
    Context provideContext() {
      return context;
    }

    @Provides
    String provideName() {
      return name;
    }

    @Provides
    DaoLookup provideDaoLookup() {
      return daoLookup;
    }

    @Provides
    ThreadPoolExecutor provideExecutor() {
      return executor;
    }

    @Provides
    CelleSqlOpenHelper provideSqlOpenHelper() {
      // A new helper on each call; the stored fields are passed through unchecked, so a null given
      // to the constructor reaches CelleSqlOpenHelper.
      return new CelleSqlOpenHelper(context, name, daoLookup, executor);
    }
  }
}
