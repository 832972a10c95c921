/*
 * Contract a presenter uses to drive its screen: error display by string or resource, blur overlay
 * control and the loading dialog.
 */
package com.fendevex.shindan.proCare.presentation.base;

import android.view.ViewGroup;

public interface BaseView {

    void showErrorRes(int type, int message);

    void showError(int type, String message);

    void blur(ViewGroup target);

    void setBlurTarget(ViewGroup target);

    void showLoadingDialog();

    void resetBlurState();
}
