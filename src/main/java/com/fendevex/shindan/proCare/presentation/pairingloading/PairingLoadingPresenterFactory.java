/*
 * Builds pairing loading presenters. Each get call creates a new PairingLoadingPresenterImpl with
 * its no-argument constructor, runs the members injector on it and returns it.
 */
package com.fendevex.shindan.proCare.presentation.pairingloading;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PairingLoadingPresenterFactory<V extends PairingLoadingView>
    implements Factory<PairingLoadingPresenterImpl<V>> {
  private final MembersInjector<PairingLoadingPresenterImpl<V>> membersInjector;

  public PairingLoadingPresenterFactory(
      MembersInjector<PairingLoadingPresenterImpl<V>> membersInjector) {  
    // Checked only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public PairingLoadingPresenterImpl<V> get() {  
    return createPresenter();
  }

  public PairingLoadingPresenterImpl<V> createPresenter() {  
    // injectMembers applies the injector to the new instance and returns that same instance.
    return MembersInjectors.injectMembers(
        membersInjector, new PairingLoadingPresenterImpl<V>());
  }

  public static <V extends PairingLoadingView> Factory<PairingLoadingPresenterImpl<V>> create(
      MembersInjector<PairingLoadingPresenterImpl<V>> membersInjector) {  
    return new PairingLoadingPresenterFactory<V>(membersInjector);
  }
}
