/*
 * One step of a workload, holding a correlation id plus a screen model, an activity set or an
 * action type. The state field records which of the three setters ran last, and the has methods
 * and toString read that state rather than the fields.
 */
package com.fendevex.shindan.proCare.workflow.model;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;

import java.util.Arrays;

public class WorkloadAction {

    private String correlationId;
    private ScreenLayer screenModel;
    private AtomicActivitySet atomicActivitySet;
    private WorkloadActionType actionType;
    /**
     * 0 means none set, 1 screen model, 2 activity set, 3 action type; only the latest setter
     * counts.
     */
    private int state = 0;

    public String getCorrelationId() {
        return correlationId;
    }

    /**
     * Leaves state untouched, so the correlation id can be set before or after the content.
     */
    public void setCorrelationId(final String correlationId) {
        this.correlationId = correlationId;
    }

    public void setScreenModel(final ScreenLayer screenModel) {
        this.screenModel = screenModel;
        // Calling setScreenModel then setAtomicActivitySet makes hasScreenModel false though
        // screenModel is still held.
        this.state = 1;
    }

    public WorkloadActionType getActionType() {
        return actionType;
    }

    public void setActionType(final WorkloadActionType actionType) {
        this.actionType = actionType;
        this.state = 3;
    }

    public ScreenLayer getScreenModel() {
        return screenModel;
    }

    public AtomicActivitySet getAtomicActivitySet() {
        return atomicActivitySet;
    }

    public void setAtomicActivitySet(final AtomicActivitySet atomicActivitySet) {
        this.atomicActivitySet = atomicActivitySet;
        // Marks state 2 even when the argument is null, so hasAtomicActivitySet can be true with
        // no set present.
        this.state = 2;
    }

    public boolean hasScreenModel() {
        return state == 1;
    }

    public boolean hasAtomicActivitySet() {
        return state == 2;
    }

    public boolean hasActionType() {
        return  state == 3;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("WorkloadAction{");
        sb.append("correlationId=" + correlationId);

        // An action-type entry, or one with nothing set, prints only its correlation id.
        if (hasScreenModel()) {
            sb.append(", screenModel=" +
                    (screenModel != null && screenModel.getScreenId() != null
                            ? screenModel.getScreenId().toString() : "null"));
        }
        else if (hasAtomicActivitySet()) {
            // Needs a non-null set whose getActionIds is non-null, otherwise this throws
            // NullPointerException.
            sb.append(", atomicActivitySet=" +
                    Arrays.toString(atomicActivitySet.getActionIds().toArray()));
        }

        sb.append('}');
        return sb.toString();
    }

    public enum WorkloadActionType {
        SEND_FEATURES,
        FINALIZE_TESTING_SCREEN
    }
}
