/*
 * Dagger factory for LoginPresenterImpl: each get builds a new presenter, runs the members
 * injector over it and returns that same instance.
 */
package com.fendevex.shindan.proCare.presentation.login;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LoginPresenter_Factory<V extends LoginView> implements Factory<LoginPresenterImpl<V>> {
  private final MembersInjector<LoginPresenterImpl<V>> membersInjector;

  public LoginPresenter_Factory(MembersInjector<LoginPresenterImpl<V>> membersInjector) {
    // The null check runs only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginPresenterImpl<V> get() {
    return MembersInjectors.injectMembers(
        membersInjector, new LoginPresenterImpl<V>());
  }

  public static <V extends LoginView> Factory<LoginPresenterImpl<V>> create(
      MembersInjector<LoginPresenterImpl<V>> membersInjector) {
    return new LoginPresenter_Factory<V>(membersInjector);
  }
}
