/*
 * A Provider that asks PrefsModule for the encrypted preference handler on every get and throws
 * NullPointerException if the module returns null. DaggerPrefsComponent obtains it through create.
 */
package com.fendevex.shindan.proCare.prefs;

import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CryptoHandlerFactory implements Factory {
  private final PrefsComponent.PrefsModule module;

  @Override
  public Object get() {
    return provideCryptoHandler();
  }

  public CryptoHandlerFactory(PrefsComponent.PrefsModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call builds a new handler around a new CryptedSharedPreferences wrapper.
   */
  public BasePrefHandler provideCryptoHandler() {
    return Preconditions.checkNotNull(
        module.provideCryptoHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BasePrefHandler> create(PrefsComponent.PrefsModule module) {
    return new CryptoHandlerFactory(module);
  }
}
