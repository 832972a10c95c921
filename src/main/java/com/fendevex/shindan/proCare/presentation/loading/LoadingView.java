/*
 * View contract for the loading screen; it adds nothing to BaseView.
 */
package com.fendevex.shindan.proCare.presentation.loading;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface LoadingView extends BaseView
{

}
