/*
 * Builds DeviceInfoPresenterImpl instances for injection. Each get() creates a new presenter and
 * runs it through the given members injector before returning it, so no instance is shared between
 * calls. create is a static shortcut for the constructor, which asserts that the injector is
 * non-null.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DeviceInfoPresenterImpl_Factory<V extends DeviceInfoView>
    implements Factory<DeviceInfoPresenterImpl<V>> {
  private final MembersInjector<DeviceInfoPresenterImpl<V>> membersInjector;

  public DeviceInfoPresenterImpl_Factory(
      MembersInjector<DeviceInfoPresenterImpl<V>> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DeviceInfoPresenterImpl<V> get() {
    // injectMembers runs the injector on the new instance and returns that same instance.
    return MembersInjectors.injectMembers(membersInjector, new DeviceInfoPresenterImpl<V>());
  }

  public static <V extends DeviceInfoView> Factory<DeviceInfoPresenterImpl<V>> create(
      MembersInjector<DeviceInfoPresenterImpl<V>> membersInjector) {
    return new DeviceInfoPresenterImpl_Factory<V>(membersInjector);
  }
}
