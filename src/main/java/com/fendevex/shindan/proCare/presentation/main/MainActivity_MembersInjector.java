package com.fendevex.shindan.proCare.presentation.main;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It sets presenter from the provider, calling get() once per injection.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter<MainView>> presenterProvider;

  public MainActivity_MembersInjector(Provider<MainPresenter<MainView>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter<MainView>> presenterProvider) {
    return new MainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
