/*
 * Presenter for the no-price summary. It forwards screenshot requests to the view's blur and posts
 * workflow payloads behind a loading flag.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class SummaryNoPricePresenterImpl<V extends SummaryNoPriceView> extends BasePresenter<V> implements SummaryNoPricePresenter<V> {

    @Inject
    public SummaryNoPricePresenterImpl() {
        loading = new AtomicBoolean(false);
    }

    @Override
    public void showScreenshot(ViewGroup contentView) {
        getView().blur(contentView);
    }

    @Override
    public void postPayload(Payload payload) {
        Bonsai.d("SummaryPresenter", "postPayload: payload = " + payload);
        // Only the first non-null payload is posted, because loading is set here and never cleared
        // in this class. A null payload or any later call is logged as an error instead.
        if (payload != null && !loading.get()) {
            loading.set(true);
            AppInjector.getInstance().getWorkflowHandler().post(payload);
        } else {
            Bonsai.e("SummaryPresenter", "postPayload: payload is null!");
        }
    }
}
