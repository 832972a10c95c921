/*
 * Presenter contract for the mode selection screen. showModes is handed the content layout once
 * the rows have shrunk, and postModeSelection sends the chosen mode on as a payload.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import android.view.ViewGroup;

import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.Presenter;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import java.util.List;

public interface SelectModePresenter<V extends SelectModeView> extends Presenter<V> {
    void showModes(ViewGroup contentLayout);
    void postModeSelection(Payload<List<UserSelection>> payload);
}
