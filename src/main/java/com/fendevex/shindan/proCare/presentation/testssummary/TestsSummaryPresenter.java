package com.fendevex.shindan.proCare.presentation.testssummary;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface TestsSummaryPresenter<V extends TestsSummaryView> extends PayloadPresenter<V> {
}
