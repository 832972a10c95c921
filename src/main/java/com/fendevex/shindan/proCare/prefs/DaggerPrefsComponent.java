/*
 * Wires the preferences graph. The builder requires a PrefsModule, and initialize makes two
 * independent providers from that module, one for the encrypted SharedPreferences and one for the
 * handler. Each getter goes back to the module, so getSharedPreferences and getCryptoHandler
 * return separate CryptedSharedPreferences wrappers over the same underlying preferences object,
 * and repeated calls return new ones.
 */
package com.fendevex.shindan.proCare.prefs;

import android.content.SharedPreferences;

import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPrefsComponent implements PrefsComponent {
  private Provider<SharedPreferences> prefsProvider;
  private Provider<BasePrefHandler> cryptoHandlerProvider;

  private DaggerPrefsComponent(DaggerPrefsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerPrefsComponentBuilder builder() {
    return new DaggerPrefsComponentBuilder();
  }

  private void initialize(final DaggerPrefsComponentBuilder builder) {

    this.prefsProvider = SharedPreferencesFactory.create(builder.module);
    // Both providers hold the same module instance, which is the single source of the prefs and
    // key group.
    this.cryptoHandlerProvider = CryptoHandlerFactory.create(builder.module);
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return prefsProvider.get();
  }

  @Override
  public BasePrefHandler getCryptoHandler() {
    return cryptoHandlerProvider.get();
  }

  public static final class DaggerPrefsComponentBuilder {
    private PrefsModule module;

    private DaggerPrefsComponentBuilder() {}

    public PrefsComponent build() {
      // If module(...) was never called, build throws here instead of creating a component with no
      // module.
      if (module == null) {
        throw new IllegalStateException(PrefsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerPrefsComponent(this);
    }

    public DaggerPrefsComponentBuilder module(PrefsModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
