/*
 * Presenter contract for the loading screen; it adds nothing to PayloadPresenter.
 */
package com.fendevex.shindan.proCare.presentation.loading;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface LoadingPresenter<V extends LoadingView> extends PayloadPresenter<V>
{

}
