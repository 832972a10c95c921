/*
 * Sets LoginFragment's injected presenter field from a Dagger provider.
 */
package com.fendevex.shindan.proCare.presentation.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginPresenter<LoginView>> presenterProvider;

  public LoginFragment_MembersInjector(Provider<LoginPresenter<LoginView>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<LoginPresenter<LoginView>> presenterProvider) {
    return new LoginFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null fragment fails with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call; whether that yields a new presenter depends on its
    // binding.
    instance.presenter = presenterProvider.get();
  }
}
