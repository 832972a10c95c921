/*
 * Dagger members injector that sets LoadingFragment's presenter field from a provider, with a new
 * get() on each injectMembers call.
 */
package com.fendevex.shindan.proCare.presentation.loading;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingFragmentInjector implements MembersInjector<LoadingFragment> {
  private final Provider<LoadingPresenter<LoadingView>> presenterProvider;

  public LoadingFragmentInjector(Provider<LoadingPresenter<LoadingView>> presenterProvider) {
    // Checked only when assertions are enabled; a null provider would otherwise fail on the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoadingFragment> create(
      Provider<LoadingPresenter<LoadingView>> presenterProvider) {
    return new LoadingFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoadingFragment instance) {
    if (instance == null) {
      // A null target is rejected before the provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
