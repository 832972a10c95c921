/*
 * Book-device view contract, identical to BaseView with no extra methods.
 */
package com.fendevex.shindan.proCare.presentation.bookdevice;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface BookDeviceView extends BaseView {
}
