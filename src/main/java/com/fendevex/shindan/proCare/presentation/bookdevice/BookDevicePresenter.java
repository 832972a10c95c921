package com.fendevex.shindan.proCare.presentation.bookdevice;

import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;

public class BookDevicePresenter<V extends BookDeviceView> extends BasePresenter<V> implements BookDevicePresenterContract<V> {

    @Inject
    public BookDevicePresenter() {
        super();
        // BasePresenter leaves loading null, and postPayload reads it, so it must be created here.
        this.loading = new AtomicBoolean(false);
    }

    // Posts the payload only once per presenter instance.
    @Override
    public void postPayload(Payload payload) {
        Bonsai.d("BookDevicePresenter", "postPayload: payload = " + payload);
        // loading is never cleared in this class, so only the first non-null payload reaches the
        // workflow handler.
        if (payload != null && !loading.get()) {
            loading.set(true);
            AppInjector.getInstance().getWorkflowHandler().postPayload(payload);
        } else {
            Bonsai.e("BookDevicePresenter", "postPayload: payload is null!");
        }
    }

}
