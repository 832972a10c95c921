package com.fendevex.shindan.proCare.presentation.testssummary;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.workflow.model.Payload;

import javax.inject.Inject;

/**
 * Sends the tests summary screen's payloads to the workflow.
 */
public class TestsSummaryPresenterImpl<V extends TestsSummaryView> extends BasePresenter<V> implements TestsSummaryPresenter<V> {

    @Inject
    public TestsSummaryPresenterImpl() {
    }

    @Override
    public void postPayload(Payload payload) {
        AppInjector.getInstance().getWorkflowHandler().post(payload);
    }
}
