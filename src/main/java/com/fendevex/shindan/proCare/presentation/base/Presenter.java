/*
 * Minimal presenter lifecycle: a view is attached, then detached.
 */
package com.fendevex.shindan.proCare.presentation.base;

public interface Presenter<V extends BaseView> {

    void attachView(V view);

    void detachView();

}
