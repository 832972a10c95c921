package com.fendevex.shindan.proCare.presentation.testssummary;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestsSummaryFragmentMembersInjector implements MembersInjector<TestsSummaryFragment> {
  private final Provider<TestsSummaryPresenter<TestsSummaryView>> presenterProvider;

  public TestsSummaryFragmentMembersInjector(Provider<TestsSummaryPresenter<TestsSummaryView>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TestsSummaryFragment> create(Provider<TestsSummaryPresenter<TestsSummaryView>> presenterProvider) {
    return new TestsSummaryFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TestsSummaryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
