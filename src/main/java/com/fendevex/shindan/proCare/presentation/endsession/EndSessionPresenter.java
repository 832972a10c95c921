/*
 * Presenter contract for the end-session screen; it adds nothing to PayloadPresenter.
 */
package com.fendevex.shindan.proCare.presentation.endsession;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

public interface EndSessionPresenter<V extends EndSessionView> extends PayloadPresenter<V>
{
}
