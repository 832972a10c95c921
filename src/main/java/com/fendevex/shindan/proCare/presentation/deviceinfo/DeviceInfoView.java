/*
 * Marker view type for the device-info screen; it adds nothing to BaseView and serves as the
 * presenter's type bound.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface DeviceInfoView extends BaseView {
}
