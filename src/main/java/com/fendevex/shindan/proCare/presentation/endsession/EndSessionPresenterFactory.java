/*
 * Dagger factory that builds a new EndSessionPresenterImpl on each get() and runs the members
 * injector over it. Nothing is cached, so each call yields a presenter with its own loading flag.
 */
package com.fendevex.shindan.proCare.presentation.endsession;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EndSessionPresenterFactory<V extends EndSessionView> implements Factory<EndSessionPresenterImpl<V>> {
  private final MembersInjector<EndSessionPresenterImpl<V>> membersInjector;

  public EndSessionPresenterFactory(MembersInjector<EndSessionPresenterImpl<V>> membersInjector) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public EndSessionPresenterImpl<V> get() {
    // Each call builds a new presenter, so its once-only payload flag starts false again.
    return MembersInjectors.injectMembers(membersInjector, new EndSessionPresenterImpl<V>());
  }

  public static <V extends EndSessionView> Factory<EndSessionPresenterImpl<V>> create(MembersInjector<EndSessionPresenterImpl<V>> membersInjector) {
    return new EndSessionPresenterFactory<V>(membersInjector);
  }
}
