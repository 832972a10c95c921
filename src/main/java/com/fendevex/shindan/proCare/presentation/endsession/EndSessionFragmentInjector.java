/*
 * Dagger members injector that sets EndSessionFragment's presenter field. Each injectMembers call
 * takes a new get() from the supplied provider, so the provider decides whether a presenter is
 * shared between calls.
 */
package com.fendevex.shindan.proCare.presentation.endsession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EndSessionFragmentInjector implements MembersInjector<EndSessionFragment> {
  private final Provider<EndSessionPresenterImpl<EndSessionView>> presenterProvider;

  public EndSessionFragmentInjector(
      Provider<EndSessionPresenterImpl<EndSessionView>> presenterProvider) {
    // The assert is checked only when assertions are enabled; otherwise a null provider is stored
    // and fails later on get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EndSessionFragment> create(
      Provider<EndSessionPresenterImpl<EndSessionView>> presenterProvider) {
    return new EndSessionFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EndSessionFragment instance) {
    if (instance == null) {
      // A null target is rejected before the provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
