/*
 * Forwards the selection payload from the fragment to the workflow handler obtained from the
 * AppInjector singleton and logs that it was posted. Attaching and detaching the view come from
 * BasePresenter.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.dordefen.bonsai.Bonsai;

import javax.inject.Inject;

public class CosmeticConditionPresenterImpl<V extends CosmeticConditionView> extends BasePresenter<V> implements CosmeticConditionPresenter<V> {

    @Inject
    public CosmeticConditionPresenterImpl() {
    }

    @Override
    public void postPayload(Payload payload) {
        AppInjector.getInstance().getWorkflowHandler().post(payload);
        Bonsai.d("DeviceInfoPresenter", "posted payload");

    }
}
