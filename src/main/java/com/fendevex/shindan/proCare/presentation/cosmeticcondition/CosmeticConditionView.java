/*
 * A view type for this screen that adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface CosmeticConditionView extends BaseView {
}
