/*
 * A Provider that calls the module's provideSharedPreferences on every get, so each call yields a
 * new CryptedSharedPreferences wrapper. It throws NullPointerException if the result is null.
 */
package com.fendevex.shindan.proCare.prefs;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory {
  private final PrefsComponent.PrefsModule module;

  @Override
  public Object get() {
    return provideSharedPreferences();
  }

  public SharedPreferencesFactory(PrefsComponent.PrefsModule module) {
    assert module != null;
    this.module = module;
  }

  public SharedPreferences provideSharedPreferences() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * DaggerPrefsComponent.initialize calls this to build its prefsProvider.
   */
  public static Factory<SharedPreferences> create(PrefsComponent.PrefsModule module) {
    return new SharedPreferencesFactory(module);
  }
}
