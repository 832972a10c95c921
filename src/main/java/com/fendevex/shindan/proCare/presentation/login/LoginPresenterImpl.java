/*
 * Checks the typed code and, when it is non-empty, has the view show the blurred background,
 * retarget the blur at the root layout and show loading. It then submits the code as an
 * authentication payload to the app's workflow handler.
 */
package com.fendevex.shindan.proCare.presentation.login;

import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.workflow.model.Payload;

import javax.inject.Inject;

public class LoginPresenterImpl<V extends LoginView> extends BasePresenter<V> implements LoginPresenter<V> {

    @Inject
    public LoginPresenterImpl() {
        super();
    }

    @Override
    public void authenticate(String authCode, ViewGroup rootLayout) {
        // A null or empty code reports error code 1 with the empty_auth_code message and submits
        // nothing.
        if (authCode == null || authCode.isEmpty()) {
            getView().showErrorRes(1, R.string.empty_auth_code);
        } else {
            getView().showBackground();
            getView().resetBlurState();
            getView().setBlurTarget(rootLayout);
            getView().showLoadingDialog();
            Payload payload = new Payload<>(authCode, Payload.PayloadType.AUTHENTICATION_CODE);
            // The workflow handler comes from the AppInjector singleton; this method returns
            // without waiting for any result.
            AppInjector.getInstance().getWorkflowHandler().submit(payload);
        }
    }

    @Override
    public void requestHelp() {
        getView().openHelp();
    }
}
