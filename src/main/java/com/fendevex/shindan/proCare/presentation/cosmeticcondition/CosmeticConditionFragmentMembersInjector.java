/*
 * Supplies CosmeticConditionFragment with its presenter. injectMembers takes a value from the
 * provider on each call and assigns it straight to the package-visible presenter field. A null
 * fragment is rejected with NullPointerException rather than failing later.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CosmeticConditionFragmentMembersInjector implements MembersInjector<CosmeticConditionFragment> {
  private final Provider<CosmeticConditionPresenter<CosmeticConditionView>> presenterProvider;

  public CosmeticConditionFragmentMembersInjector(
      Provider<CosmeticConditionPresenter<CosmeticConditionView>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CosmeticConditionFragment> create(
      Provider<CosmeticConditionPresenter<CosmeticConditionView>> presenterProvider) {
    return new CosmeticConditionFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CosmeticConditionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
