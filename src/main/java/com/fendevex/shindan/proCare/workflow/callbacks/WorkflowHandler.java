package com.fendevex.shindan.proCare.workflow.callbacks;

import android.support.annotation.NonNull;

import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.workflow.model.WorkflowResult;

import rx.Observable;

/**
 * Handler of workflow interactions, specifically processing results and sending payloads.
 */

public interface WorkflowHandler {

    /**
     * To send a payload of data.
     *
     * @param payload Payload of data to be handled.
     */
    <T> void send(@NonNull final Payload<T> payload);


    /**
     * To observe the results of the workflow.
     *
     * @return Stream of WorkflowResult.
     */
    @NonNull Observable<WorkflowResult> observeResults();

    /**
     * Starts the workflow.
     */
    void startWorkflow();

    /**
     * The names the screens send and observe under.
     */
    default <T> void post(@NonNull final Payload<T> payload) { send(payload); }

    default <T> void postPayload(@NonNull final Payload<T> payload) { send(payload); }

    default <T> void submit(@NonNull final Payload<T> payload) { send(payload); }

    default @NonNull Observable<WorkflowResult> getWorkflowObservable() { return observeResults(); }
}
