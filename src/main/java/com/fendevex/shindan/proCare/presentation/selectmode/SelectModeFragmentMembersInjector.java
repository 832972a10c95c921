/*
 * Sets the injected presenter field of a SelectModeFragment from the provider it was built with,
 * making one get call per injection.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectModeFragmentMembersInjector implements MembersInjector<SelectModeFragment> {
  private final Provider<SelectModePresenter<SelectModeView>> presenterProvider;

  public SelectModeFragmentMembersInjector(Provider<SelectModePresenter<SelectModeView>> presenterProvider) {  
    // Checked only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectModeFragment> create(Provider<SelectModePresenter<SelectModeView>> presenterProvider) {  
      return new SelectModeFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectModeFragment instance) {  
    // A null fragment is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
