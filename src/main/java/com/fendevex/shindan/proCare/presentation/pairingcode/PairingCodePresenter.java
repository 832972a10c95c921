/*
 * Marker interface giving the pairing-code screen a payload presenter type with no extra methods.
 */
package com.fendevex.shindan.proCare.presentation.pairingcode;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface PairingCodePresenter<V extends PairingCodeView> extends PayloadPresenter<V>
{
}
