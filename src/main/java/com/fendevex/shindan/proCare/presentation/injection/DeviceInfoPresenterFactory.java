/*
 * Produces the device-info presenter by pulling a DeviceInfoPresenterImpl from presenterProvider
 * and handing it to ActivityModule.provideDeviceInfoPresenter. The module and the provider are
 * fixed at construction and shared by every get call.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenter;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenterImpl;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoPresenterFactory implements Factory<DeviceInfoPresenter<DeviceInfoView>>  {
    private final ActivityModule module;
    private final Provider<DeviceInfoPresenterImpl<DeviceInfoView>> presenterProvider;

    @Override
    public DeviceInfoPresenter<DeviceInfoView> get() {
        // Each call goes back to the provider, so no instance is held here. A null from the module
        // throws with the given message.
        return Preconditions.checkNotNull(module.provideDeviceInfoPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public DeviceInfoPresenterFactory(ActivityModule module, Provider<DeviceInfoPresenterImpl<DeviceInfoView>> presenterProvider) {
        // The asserts only take effect with assertions enabled. Otherwise a null argument is
        // stored and fails at the first get.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<DeviceInfoPresenter<DeviceInfoView>> create(ActivityModule module, Provider<DeviceInfoPresenterImpl<DeviceInfoView>> presenterProvider) {
        return new DeviceInfoPresenterFactory(module, presenterProvider);
    }
}
