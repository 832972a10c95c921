package com.fendevex.shindan.proCare.presentation.main;

import android.support.v4.app.Fragment;

import com.fendevex.shindan.proCare.presentation.base.BaseView;

/**
 * The host of the screens: shows the fragment of each workflow screen and leaves the app.
 */
public interface MainView extends BaseView {

    void showFragment(Fragment fragment, String tag, boolean addToBackStack);

    void exitApp();
}
