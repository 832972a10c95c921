/*
 * Produces TestingPresenterImpl instances: each get() builds a new presenter and runs the members
 * injector on it before returning it. A null injector fails the assert when assertions are
 * enabled.
 */
package com.fendevex.shindan.proCare.presentation.testing;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TestingPresenterImpl_Factory<V extends TestingView> implements Factory<TestingPresenterImpl<V>> {
  private final MembersInjector<TestingPresenterImpl<V>> membersInjector;

  public TestingPresenterImpl_Factory(
      MembersInjector<TestingPresenterImpl<V>> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public TestingPresenterImpl<V> get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new TestingPresenterImpl<V>()
    );
  }

  public static <V extends TestingView> Factory<TestingPresenterImpl<V>> create(
      MembersInjector<TestingPresenterImpl<V>> membersInjector) {
    return new TestingPresenterImpl_Factory<V>(membersInjector);
  }
}
