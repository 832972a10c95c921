/*
 * Passes a mode selection payload straight to the app-wide workflow handler. For showModes, it
 * calls blur on the attached view with the content layout.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.dordefen.bonsai.Bonsai;

import java.util.List;

import javax.inject.Inject;

public class SelectModePresenterImpl<V extends SelectModeView> extends BasePresenter<V> implements SelectModePresenter<V>{
    @Inject
    public SelectModePresenterImpl() {
    }

    @Override
    public void postModeSelection(Payload<List<UserSelection>> payload) {
        // Every call posts; how often this happens is limited only by the caller.
        AppInjector.getInstance().getWorkflowHandler().post(payload);
        Bonsai.d("SelectModePresenter", "posted payload");
    }

    @Override
    public void showModes(final ViewGroup contentLayout) {
        getView().blur(contentLayout);
    }
}
