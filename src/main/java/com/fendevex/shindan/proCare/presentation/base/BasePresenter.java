/*
 * Presenter base that holds the attached view between attachView and detachView.
 */
package com.fendevex.shindan.proCare.presentation.base;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    private V view;

    /**
     * Not initialized here; subclasses assign it, as BookDevicePresenter does.
     */
    public AtomicBoolean loading;

    @Inject
    public BasePresenter() {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /**
     * Requires an attached view; type 0 gives the prefixed form in BaseActivity.showError.
     */
    public void showErrorMessage(String error) {
        getView().showError(0, error);
    }
}
