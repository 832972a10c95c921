/*
 * View contract for the pairing loading screen; it adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.pairingloading;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface PairingLoadingView extends BaseView {

}
