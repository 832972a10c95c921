package com.fendevex.shindan.proCare.presentation.main;

import com.fendevex.shindan.proCare.presentation.base.Presenter;

/**
 * Presenter of the main view: follows the workflow and shows its screens.
 */
public interface MainPresenter<V extends MainView> extends Presenter<V> {

    void loadData();
}
