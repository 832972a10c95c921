/*
 * Marker view interface for the no-price summary that adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface SummaryNoPriceView extends BaseView {
}
