/*
 * Fills the injected presenter field of a PairingLoadingFragment from a provider. Whether each
 * injection gets a new presenter depends on the provider it was built with.
 */
package com.fendevex.shindan.proCare.presentation.pairingloading;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingLoadingFragmentMembersInjector implements MembersInjector<PairingLoadingFragment> {
  private final Provider<PairingLoadingPresenterImpl<PairingLoadingView>> presenterProvider;

  public PairingLoadingFragmentMembersInjector(Provider<PairingLoadingPresenterImpl<PairingLoadingView>> presenterProvider) {  
    // The assert runs only when Java assertions are enabled, so a null provider may otherwise show
    // up only later, at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PairingLoadingFragment> create(Provider<PairingLoadingPresenterImpl<PairingLoadingView>> presenterProvider) {  
      return new PairingLoadingFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PairingLoadingFragment instance) {  
    if (instance == null) {
      // A null fragment is rejected before the provider is asked for anything.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
