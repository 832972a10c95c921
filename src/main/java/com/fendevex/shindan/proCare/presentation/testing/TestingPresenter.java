/*
 * Presenter contract for the testing screen: it exposes the test list and the completion flag, and
 * registers or unregisters the test-set callback.
 */
package com.fendevex.shindan.proCare.presentation.testing;

import com.fendevex.shindan.proCare.presentation.base.PayloadPresenter;

import java.util.List;

public interface TestingPresenter<V extends TestingView> extends PayloadPresenter<V> {


    List<TestItem> getTestList();

    void clearTests();

    boolean isAllTestsCompleted();

    void updateCompletion();

    void registerCallback();

    void unregisterCallback();
}
