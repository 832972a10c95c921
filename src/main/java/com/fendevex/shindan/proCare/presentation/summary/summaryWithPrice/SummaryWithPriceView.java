/*
 * View contract for the summary-with-price screen, with no methods beyond the base view.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface SummaryWithPriceView extends BaseView {

}
