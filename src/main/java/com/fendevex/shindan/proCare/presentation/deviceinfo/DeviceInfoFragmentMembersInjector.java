/*
 * Sets the fragment's presenter field from a Provider, fetching one instance per injection as the
 * MembersInjector contract requires. The constructor asserts that the provider is non-null, which
 * is checked only when assertions are enabled. injectMembers forwards to injectFragment, which
 * throws NullPointerException for a null fragment.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInfoFragmentMembersInjector implements MembersInjector<DeviceInfoFragment> {
  private final Provider<DeviceInfoPresenter<DeviceInfoView>> presenterProvider;

  public DeviceInfoFragmentMembersInjector(
      Provider<DeviceInfoPresenter<DeviceInfoView>> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DeviceInfoFragment> create(
      Provider<DeviceInfoPresenter<DeviceInfoView>> presenterProvider) {
    return new DeviceInfoFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DeviceInfoFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(DeviceInfoFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which works only because this class is in the
    // fragment's package.
    fragment.presenter = presenterProvider.get();
  }
}
