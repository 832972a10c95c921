/*
 * Presenter that forwards a workflow payload once per instance and delegates screen blurring to
 * its attached view. postPayload is guarded by an atomic flag that is set on the first non-null
 * payload.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

@SuppressWarnings("ALL")
public class SummaryWithPricePresenterImpl<V extends SummaryWithPriceView> extends BasePresenter<V> implements SummaryWithPricePresenter<V> {

    private AtomicBoolean payloadSent = new AtomicBoolean(false);

    @Inject
    public SummaryWithPricePresenterImpl() {
        super();
    }

    @Override
    public void attachContainer(ViewGroup contentView) {
        // Requires an attached view, because getView is called without a check.
        getView().blur(contentView);
    }

    @Override
    public void postPayload(Payload payload) {
        Bonsai.d("SummaryPresenter", "postPayload: payload = " + payload);
        // Only the first non-null payload reaches the workflow handler. Later payloads and null
        // ones all fall into the else branch and log the same null message.
        if (payload != null && !payloadSent.get()) {
            payloadSent.set(true);
            AppInjector.getInstance().getWorkflowHandler().post(payload);
        } else {
            Bonsai.e("SummaryPresenter", "postPayload: payload is null!");
        }
    }
}
