/*
 * Contract for the book-device presenter, adding no methods beyond payload posting.
 */
package com.fendevex.shindan.proCare.presentation.bookdevice;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface BookDevicePresenterContract<V extends BookDeviceView> extends PayloadPresenter<V> {

}
