/*
 * View contract for the end-session screen; it adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.endsession;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface EndSessionView extends BaseView
{
}
