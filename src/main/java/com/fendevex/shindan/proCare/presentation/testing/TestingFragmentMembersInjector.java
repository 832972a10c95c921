/*
 * Fills TestingFragment's presenter field from the provider on each injectMembers call. A null
 * provider fails the assert when assertions are enabled, and a null fragment throws
 * NullPointerException.
 */
package com.fendevex.shindan.proCare.presentation.testing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestingFragmentMembersInjector implements MembersInjector<TestingFragment> {
  private final Provider<TestingPresenter<TestingView>> presenterProvider;

  public TestingFragmentMembersInjector(
      Provider<TestingPresenter<TestingView>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TestingFragment> create(
      Provider<TestingPresenter<TestingView>> presenterProvider) {
    return new TestingFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TestingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh get() from the provider.
    instance.presenter = presenterProvider.get();
  }

}
