/*
 * Presenter contract for the no-price summary, adding a screenshot request to payload posting.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface SummaryNoPricePresenter<V extends SummaryNoPriceView> extends PayloadPresenter<V> {
    void showScreenshot(ViewGroup contentView);
}
