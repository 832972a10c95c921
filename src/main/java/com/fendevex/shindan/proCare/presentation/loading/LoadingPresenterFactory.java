/*
 * Dagger factory that builds a new LoadingPresenterImpl on each get() and then runs the members
 * injector over it.
 */
package com.fendevex.shindan.proCare.presentation.loading;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LoadingPresenterFactory<V extends LoadingView> implements Factory<LoadingPresenterImpl<V>> {
  private final MembersInjector<LoadingPresenterImpl<V>> membersInjector;

  public LoadingPresenterFactory(MembersInjector<LoadingPresenterImpl<V>> membersInjector) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public LoadingPresenterImpl<V> get() {
    // Nothing is cached here; each call returns a separate presenter.
    return MembersInjectors.injectMembers(membersInjector, new LoadingPresenterImpl<V>());
  }

  public static <V extends LoadingView> Factory<LoadingPresenterImpl<V>> create(MembersInjector<LoadingPresenterImpl<V>> membersInjector) {
    return new LoadingPresenterFactory<V>(membersInjector);
  }
}
