/*
 * Login-specific view callbacks added to BaseView: showing the blurred background and opening
 * help.
 */
package com.fendevex.shindan.proCare.presentation.login;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

public interface LoginView extends BaseView {

    void showBackground();

    void openHelp();


}
