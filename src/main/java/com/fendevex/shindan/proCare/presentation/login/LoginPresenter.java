/*
 * Login presenter contract: authenticate takes the typed code along with the root layout to blur,
 * and requestHelp asks the view to open help.
 */
package com.fendevex.shindan.proCare.presentation.login;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.presentation.base.Presenter;

public interface LoginPresenter<V extends LoginView> extends Presenter<V> {

    void authenticate(String authCode, ViewGroup rootLayout);

    void requestHelp();

}
