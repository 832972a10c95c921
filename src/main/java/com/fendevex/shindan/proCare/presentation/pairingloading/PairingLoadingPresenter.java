/*
 * Marks the pairing loading presenter as a payload presenter for its view type.
 */
package com.fendevex.shindan.proCare.presentation.pairingloading;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface PairingLoadingPresenter<V extends PairingLoadingView> extends PayloadPresenter<V> {
}
