/*
 * Declares a component that exposes encrypted SharedPreferences and a preference handler, each
 * bound under a @Named qualifier. Its module keeps the raw SharedPreferences and the
 * PreferenceKeyGroup and wraps them on demand.
 */
package com.fendevex.shindan.proCare.prefs;

import android.content.SharedPreferences;

import com.fendevex.shindan.dal.storage.prefs.CryptedSharedPreferences;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.dal.storage.prefs.impl.SharedPrefHandlerImpl;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Component(
    modules = {PrefsComponent.PrefsModule.class})
public interface PrefsComponent {
  // This qualifier string must match the one on provideSharedPreferences, or Dagger cannot bind
  // the getter to that provider.
  @Named("Crypted_SharedPref")
  SharedPreferences getSharedPreferences();

  @Named("Crypted_SharedPref_Handler")
  BasePrefHandler getCryptoHandler();

  @Module
  class PrefsModule {
    private final SharedPreferences prefs;
    private final PreferenceKeyGroup keyGroup;

    public PrefsModule(SharedPreferences prefs, PreferenceKeyGroup keyGroup) {
      this.prefs = prefs;
      this.keyGroup = keyGroup;
    }

    @Provides
    @Named("Crypted_SharedPref")
    public SharedPreferences provideSharedPreferences() {
      return new CryptedSharedPreferences(prefs);
    }

    @Provides
    @Named("Crypted_SharedPref_Handler")
    public BasePrefHandler provideCryptoHandler() {
      // The handler gets its own CryptedSharedPreferences instead of the one from
      // provideSharedPreferences; both wrap the same prefs.
      return new SharedPrefHandlerImpl(
              new CryptedSharedPreferences(prefs), keyGroup);
    }
  }
}
