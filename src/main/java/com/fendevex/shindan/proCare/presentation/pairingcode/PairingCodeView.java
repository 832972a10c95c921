/*
 * Marker view type for the pairing-code screen; adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.pairingcode;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface PairingCodeView extends BaseView
{
}
