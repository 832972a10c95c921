/*
 * Presenter that can also hand a workflow Payload onward through postPayload.
 */
package com.fendevex.shindan.proCare.presentation.base;

import com.fendevex.shindan.proCare.workflow.model.Payload;

public interface PayloadPresenter<V extends BaseView> extends Presenter<V> {

    void postPayload(Payload payload);

}
