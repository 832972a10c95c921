/*
 * View contract that the presenter calls when the test set starts.
 */
package com.fendevex.shindan.proCare.presentation.testing;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface TestingView extends BaseView {
    void showStatus();
}
