/*
 * Implements the device-info presenter by forwarding each payload to the app-wide workflow handler
 * from AppInjector and then logging. It keeps no state beyond what BasePresenter holds.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import javax.inject.Inject;

public class DeviceInfoPresenterImpl<V extends DeviceInfoView> extends BasePresenter<V> implements DeviceInfoPresenter<V> {

    @Inject public DeviceInfoPresenterImpl() {}

    @Override
    public void sendPayload(Payload payload) {
        // The payload is posted whether or not a view is currently attached.
        AppInjector.getInstance().getWorkflowHandler().post(payload);
        Bonsai.d("DeviceInfoPresenter", "posted payload");
    }
}
