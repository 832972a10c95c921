/*
 * View contract for the mode selection screen; it adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface SelectModeView extends BaseView {

}
