/*
 * Presenter contract for the summary-with-price screen, adding container attachment to the payload
 * presenter.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface SummaryWithPricePresenter<V extends SummaryWithPriceView> extends PayloadPresenter<V> {

    void attachContainer(ViewGroup contentView);
}
