/*
 * Declares this screen's presenter contract: besides attaching and detaching a view, it accepts a
 * payload of user selections to pass onward.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.presentation.base.Presenter;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import java.util.List;

public interface CosmeticConditionPresenter<V extends CosmeticConditionView> extends Presenter<V> {

    void postPayload(Payload<List<UserSelection>> payload);
}
