package com.fendevex.shindan.proCare.presentation.testssummary;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface TestsSummaryView extends BaseView {
}
