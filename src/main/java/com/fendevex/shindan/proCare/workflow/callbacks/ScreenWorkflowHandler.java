package com.fendevex.shindan.proCare.workflow.callbacks;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.shindan.proCare.workflow.model.Payload;

/**
 * Workflow handler for a single screen. Unlike the generic send, handlePayload accepts only String
 * payloads, and the activity set and correlation ID are pushed in by setters.
 */
public interface ScreenWorkflowHandler extends WorkflowHandler{

    /**
     * To set the {@link AtomicActivitySet}.
     *
     * @param aas AtomicActivitySet.
     */
    void setAtomicActivities(final AtomicActivitySet aas);

    /**
     * To set the correlationId.
     *
     * @param correlationId Correlation ID.
     */
    void setCorrelationId(final String correlationId);

    /**
     * To handle a payload.
     *
     * @param payload Payload from screen.
     */
    void handlePayload(final Payload<String> payload);

    void onSend();

    void onFinalize();
}
