/*
 * Receives Payload objects and processes them one at a time on a single background thread, routing
 * each by type to the ScreenWorkflowHandler, the WorkloadQueue, SelectionStorage or registered
 * ActivitySetListeners. dispatch only enqueues, so callers return at once and payloads run in
 * submission order. The listener list is read and changed only from that executor thread, so the
 * executor rather than locks serializes access to it.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.shindan.diagnostics.runner.ActivitySetListener;
import com.fendevex.shindan.proCare.workflow.callbacks.ScreenWorkflowHandler;
import com.fendevex.shindan.proCare.workflow.model.CommandType;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.workflow.model.WorkloadAction;
import com.fendevex.shindan.proCare.workflow.model.WorkloadQueue;
import com.fendevex.shindan.proCare.layers.network.dto.ScreenButton;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkflowPayloadHandler {

    private final ScreenWorkflowHandler coordinator;
    private final WorkloadQueue workloadQueue;
    /**
     * One worker thread named WorkflowPayloadHandlerThread; queued tasks run strictly in order.
     */
    private final ExecutorService executor;
    private List<ActivitySetListener> listeners;

    public WorkflowPayloadHandler(ScreenWorkflowHandler coordinator, WorkloadQueue workloadQueue) {
        this.coordinator = coordinator;
        this.workloadQueue = workloadQueue;
        this.executor = Executors.newSingleThreadExecutor(WorkflowPayloadHandler::newThread);
        this.listeners = new ArrayList<>();
    }

    private static Thread newThread(Runnable runnable) {
        return new Thread(runnable, "WorkflowPayloadHandlerThread");
    }

    public void dispatch(Payload<?> payload) {
        // The lambda captures the payload for later handling, so an exception from handlePayload
        // is raised on the worker thread and is not thrown to the caller.
        executor.execute(() -> handlePayload(payload));
    }

    private void handlePayload(Payload<?> payload) {
        Bonsai.d("WorkflowPayloadHandler","handling payload: " + payload);
        switch (payload.getType()) {
            case EMPTY:
                requestCorrelationId();
                break;
            case AUTHENTICATION_CODE:
                handleAuthenticationCode((String) payload.getValue());
                break;
            case USER_SELECTION:
                // Unchecked cast: the value is assumed to be a List of UserSelection, and a wrong
                // element type fails only when the elements are read.
                handleUserSelection((List<UserSelection>) payload.getValue());
                break;
            case BUTTON:
                handleButton((ScreenButton) payload.getValue());
                break;
            case AA_SET_CALLBACK:
                ActivitySetListener listener = (ActivitySetListener) payload.getValue();
                // 0 registers the listener, 1 unregisters it
                switch (payload.priority) {
                    case 0:
                        listeners.add(listener);
                        // Registering a listener triggers publishCurrentState, which hands the
                        // next queued WorkloadAction's activity set to the coordinator.
                        publishCurrentState();
                        break;
                    case 1:
                        listeners.remove(listener);
                        break;
                }
                break;
            case WORKFLOW_PAYLOAD_HANDLER_EVENT:
                handleEvent(payload);
                break;
            default:
                // Types not listed above, such as CORRELATION_ID, end here and throw on the worker
                // thread.
                throw new IllegalArgumentException(payload.getType().name());
        }
    }

    private void handleEvent(Payload<?> payload) {
        if (payload == null) {
            return;
        }
        notifyListeners(payload.priority, payload);
    }

    /**
     * Priority 0 casts the value to AtomicActivitySet for onSetStarted, 1 casts it to
     * AtomicActivity for onActivityFinished, and 2 ignores it for onAllFinished; any other
     * priority calls nothing. Each listener gets the same call, in registration order.
     */
    private void notifyListeners(int priority, Payload<?> payload) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // The list is private and changed only on this thread, so it stays the same size during
        // the loop.
        for (int i=0; i < listeners.size(); i++) {
            switch (priority) {
                case 0:
                    listeners.get(i).onSetStarted((AtomicActivitySet) payload.getValue());
                    break;
                case 1:
                    listeners.get(i).onActivityFinished((AtomicActivity) payload.getValue());
                    break;
                case 2:
                    listeners.get(i).onAllFinished();
                    break;
            }
        }
    }

    private void handleAuthenticationCode(String value) {
        coordinator.setCorrelationId(value);
    }
    private void handleUserSelection(List<UserSelection> value) {
        // Each selection is tagged with the queue's latest correlation id before it is stored.
        // onSend then runs once after all are stored; an empty list still calls onSend.
        for (UserSelection userSelection : value) {
            userSelection.correlationId = workloadQueue.getLastCorrelationId();
            SelectionStorage.getInstance().store(userSelection);
        }
        coordinator.onSend();
    }

    private void publishCurrentState() {
        WorkloadAction workloadAction = workloadQueue.takeNext();
        // When takeNext returns null, the coordinator is left unchanged.
        if (workloadAction != null) {
            coordinator.setAtomicActivities(workloadAction.getAtomicActivitySet());
        }
    }

    private void handleButton(ScreenButton button) {
        CommandType commandType = CommandType.fromString(button.getAction());
        // Unknown actions yield null and lead to no command. Of the known commands, only
        // START_NEW_SESSION has an effect here.
        if (commandType != null) {
            switch (commandType) {
                case START_NEW_SESSION:
                    coordinator.onFinalize();
                    break;
            }
        } else {
            Bonsai.d("WorkflowPayloadHandler","unknown button action = " + button.getAction());
        }
    }

    private void requestCorrelationId() {
        // Answers an EMPTY payload by sending the last correlation id back to the coordinator as a
        // CORRELATION_ID payload.
        coordinator.handlePayload(new Payload<>(workloadQueue.getLastCorrelationId(), Payload.PayloadType.CORRELATION_ID));
    }



}
