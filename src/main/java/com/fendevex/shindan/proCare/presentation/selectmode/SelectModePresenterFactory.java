/*
 * Creates a new SelectModePresenterImpl on every get call and runs the members injector on it
 * before returning it.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SelectModePresenterFactory<V extends SelectModeView>
    implements Factory<SelectModePresenterImpl<V>> {
  private final MembersInjector<SelectModePresenterImpl<V>> membersInjector;

  public SelectModePresenterFactory(
      MembersInjector<SelectModePresenterImpl<V>> membersInjector) {  
    // Checked only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SelectModePresenterImpl<V> get() {  
    return createPresenter();
  }

  public SelectModePresenterImpl<V> createPresenter() {  
    // injectMembers returns the same instance it was given, now injected.
    return MembersInjectors.injectMembers(
        membersInjector, new SelectModePresenterImpl<V>());
  }

  public static <V extends SelectModeView> Factory<SelectModePresenterImpl<V>> create(
      MembersInjector<SelectModePresenterImpl<V>> membersInjector) {  
    return new SelectModePresenterFactory<V>(membersInjector);
  }
}
