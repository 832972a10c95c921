/*
 * Forwards payloads from the pairing loading view to the app-wide workflow handler, at most once
 * per presenter instance.
 */
package com.fendevex.shindan.proCare.presentation.pairingloading;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class PairingLoadingPresenterImpl<V extends PairingLoadingView> extends BasePresenter <V> implements PairingLoadingPresenter<V> {
    @Inject
    public PairingLoadingPresenterImpl(){
        // The loading flag starts false, so the first non-null payload gets through.
        loading = new AtomicBoolean(false);
    }

    @Override
    public void postPayload(Payload payload) {
        Bonsai.d("BookDevicePresenter", "postPayload: payload = " + payload);
        // only the first payload is forwarded
        if (payload != null && !loading.get()) {
            // The flag is set before posting, so a later call, such as a second animation end,
            // falls through to the else branch.
            loading.set(true);
            // The payload goes to the workflow handler held by the AppInjector singleton.
            AppInjector.getInstance().getWorkflowHandler().post(payload);
        } else {
            Bonsai.e("BookDevicePresenter", "postPayload: payload is null!");
        }
    }
}
