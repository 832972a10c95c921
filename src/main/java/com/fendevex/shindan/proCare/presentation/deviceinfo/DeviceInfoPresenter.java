/*
 * Presenter contract for the device-info screen. It adds sendPayload, which hands a list of user
 * selections onward, to the attach and detach calls the fragment uses.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import com.fendevex.shindan.proCare.presentation.base.Presenter;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.fendevex.shindan.proCare.workflow.model.Payload;

import java.util.List;

public interface DeviceInfoPresenter<V extends DeviceInfoView> extends Presenter<V> {

    void sendPayload(Payload<List<UserSelection>> payload);
}
